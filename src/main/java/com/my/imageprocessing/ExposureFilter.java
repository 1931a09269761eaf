package com.my.imageprocessing;

/** Multiplies the levels by 2^exposure (exposure in stops, 0 leaves the picture). */
public class ExposureFilter extends ColorMatrixFilter {
	private float exposure;

	public ExposureFilter(float exposure) {
		this.exposure = exposure;
	}

	public void setExposure(float exposure) {
		this.exposure = exposure;
	}

	@Override
	float[] matrix() {
		float f = (float) Math.pow(2, exposure);
		return diagonal(f, f, f, 0);
	}
}
