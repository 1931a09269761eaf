package com.my.imageprocessing;

/** Gaussian blur; blur size 1 (the default) is a sigma of two pixels. */
public class GaussianBlurFilter extends ImageFilter {
	private float blurSize = 1f;

	public void setBlurSize(float blurSize) {
		this.blurSize = blurSize;
	}

	@Override
	void apply(float[][] c, int w, int h) {
		if (blurSize > 0.05f) {
			blur(c, w, h, gaussianKernel(2 * blurSize), 0);
		}
	}
}
