package com.my.imageprocessing;

/** Edge-keeping blur: samples whose colour differs from the centre's weigh less (nothing from 1/factor on). */
public class BilateralBlurFilter extends ImageFilter {
	private float distanceNormalizationFactor = 8f;

	public void setDistanceNormalizationFactor(float factor) {
		this.distanceNormalizationFactor = factor;
	}

	@Override
	void apply(float[][] c, int w, int h) {
		blur(c, w, h, gaussianKernel(2f), distanceNormalizationFactor);
	}
}
