package com.my.imageprocessing;

/** Saturation 0 is grey, 1 leaves the picture, above 1 strengthens the colours. */
public class SaturationFilter extends ColorMatrixFilter {
	private float saturation;

	public SaturationFilter(float saturation) {
		this.saturation = saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	@Override
	float[] matrix() {
		return mix(GREY, IDENTITY, saturation);
	}
}
