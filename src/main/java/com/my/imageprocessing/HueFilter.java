package com.my.imageprocessing;

/** Turns the colours round the grey axis by hue degrees. */
public class HueFilter extends ColorMatrixFilter {
	private float hue;

	public HueFilter(float hue) {
		this.hue = hue;
	}

	public void setHue(float hue) {
		this.hue = hue;
	}

	@Override
	float[] matrix() {
		double a = Math.toRadians(hue);
		float cos = (float) Math.cos(a), d = (1 - cos) / 3, s = (float) (Math.sin(a) / Math.sqrt(3));
		return new float[] { cos + d, d - s, d + s, 0, d + s, cos + d, d - s, 0, d - s, d + s, cos + d, 0 };
	}
}
