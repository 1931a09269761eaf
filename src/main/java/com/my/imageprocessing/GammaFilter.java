package com.my.imageprocessing;

/** Raises each level to the power gamma (above 1 darkens the mid tones). */
public class GammaFilter extends PointFilter {
	private float gamma;

	public GammaFilter(float gamma) {
		this.gamma = gamma;
	}

	public void setGamma(float gamma) {
		this.gamma = gamma;
	}

	@Override
	void map(float[] p, int x, int y, int w, int h) {
		for (int k = 0; k < 3; k++) {
			p[k] = (float) Math.pow(p[k], gamma);
		}
	}
}
