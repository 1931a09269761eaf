package com.my.imageprocessing;

/** Box blur: the plain mean of a square; blur size 1 (the default) reaches two pixels each way. */
public class BoxBlurFilter extends ImageFilter {
	private float blurSize = 1f;

	public void setBlurSize(float blurSize) {
		this.blurSize = blurSize;
	}

	@Override
	void apply(float[][] c, int w, int h) {
		float[] k = new float[2 * Math.round(2 * blurSize) + 1];
		java.util.Arrays.fill(k, 1f);
		blur(c, w, h, k, 0);
	}
}
