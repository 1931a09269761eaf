package com.my.imageprocessing;

/** Spreads the levels away from mid grey by the contrast factor (1 leaves the picture). */
public class ContrastFilter extends ColorMatrixFilter {
	private float contrast;

	public ContrastFilter(float contrast) {
		this.contrast = contrast;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	@Override
	float[] matrix() {
		return diagonal(contrast, contrast, contrast, 0.5f * (1 - contrast));
	}
}
