package com.my.imageprocessing;

/** Warmth above 0 turns the picture warmer (more red, less blue), below 0 cooler; 0 leaves it. */
public class WhiteBalanceFilter extends ColorMatrixFilter {
	private float warmth;

	public WhiteBalanceFilter(float warmth) {
		this.warmth = warmth;
	}

	public void setWarmth(float warmth) {
		this.warmth = warmth;
	}

	@Override
	float[] matrix() {
		return diagonal(1 + 0.25f * warmth, 1, 1 - 0.25f * warmth, 0);
	}
}
