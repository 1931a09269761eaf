package com.my.imageprocessing;

import android.graphics.PointF;

/** Fades towards the colour (r, g, b) with the distance from the centre (0..1 of the size), between start and end. */
public class VignetteFilter extends PointFilter {
	private final PointF center;
	private final float[] color;
	private float start = 0.3f, end = 0.75f;

	public VignetteFilter(PointF center, float[] color) {
		this.center = center;
		this.color = color;
	}

	public void setVignetteStart(float start) {
		this.start = start;
	}

	@Override
	void map(float[] p, int x, int y, int w, int h) {
		float dx = (x + 0.5f) / w - center.x, dy = (y + 0.5f) / h - center.y;
		float t = ((float) Math.sqrt(dx * dx + dy * dy) - start) / Math.max(1e-4f, end - start);
		t = t <= 0 ? 0 : t >= 1 ? 1 : t * t * (3 - 2 * t);
		for (int k = 0; k < 3; k++) {
			p[k] += (color[k] - p[k]) * t;
		}
	}
}
