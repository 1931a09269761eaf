package com.my.imageprocessing;

/** ToonFilter on a Gaussian-blurred picture, which keeps fewer, cleaner edges. */
public class SmoothToonFilter extends ToonFilter {
	private final GaussianBlurFilter blur = new GaussianBlurFilter();

	public SmoothToonFilter() {
		blur.setBlurSize(0.5f);
	}

	public void setBlurSize(float blurSize) {
		blur.setBlurSize(blurSize);
	}

	@Override
	void apply(float[][] c, int w, int h) {
		blur.apply(c, w, h);
		super.apply(c, w, h);
	}
}
