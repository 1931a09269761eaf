package com.my.imageprocessing;

/** One-colour picture: the luminance overlaid on the tint colour (r, g, b[, a] as 0..1), mixed in by intensity. */
public class MonochromeFilter extends PointFilter {
	private final float[] color;
	private float intensity = 1f;

	public MonochromeFilter(float[] color) {
		this.color = color;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	@Override
	void map(float[] p, int x, int y, int w, int h) {
		float l = lum(p[0], p[1], p[2]);
		for (int k = 0; k < 3; k++) {
			float o = l < 0.5f ? 2 * l * color[k] : 1 - 2 * (1 - l) * (1 - color[k]);
			p[k] += (o - p[k]) * intensity;
		}
	}
}
