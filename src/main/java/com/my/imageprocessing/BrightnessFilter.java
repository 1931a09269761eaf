/*
 * Unit-gain colour matrix whose offset is the brightness; 0.2 lifts a level of 0.9 to 1.1, which
 * is clamped to 255.
 */
package com.my.imageprocessing;

/** Adds brightness (-1..1) to every channel. */
public class BrightnessFilter extends ColorMatrixFilter {
	private float brightness;

	public BrightnessFilter(float brightness) {
		this.brightness = brightness;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	@Override
	float[] matrix() {
		return diagonal(1, 1, 1, brightness);
	}
}
