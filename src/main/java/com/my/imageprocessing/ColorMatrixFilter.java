package com.my.imageprocessing;

/** Base of the filters that are a 3x4 colour matrix (rows r, g, b; columns r, g, b, offset). */
abstract class ColorMatrixFilter extends PointFilter {
	static final float[] IDENTITY = diagonal(1, 1, 1, 0);
	static final float[] GREY = { 0.2125f, 0.7154f, 0.0721f, 0, 0.2125f, 0.7154f, 0.0721f, 0,
			0.2125f, 0.7154f, 0.0721f, 0 };
	private float[] m;

	abstract float[] matrix();

	static float[] diagonal(float r, float g, float b, float offset) {
		return new float[] { r, 0, 0, offset, 0, g, 0, offset, 0, 0, b, offset };
	}

	/** a where t is 0, b where t is 1. */
	static float[] mix(float[] a, float[] b, float t) {
		float[] o = new float[12];
		for (int i = 0; i < 12; i++) {
			o[i] = a[i] + (b[i] - a[i]) * t;
		}
		return o;
	}

	@Override
	void begin(int w, int h) {
		m = matrix();
	}

	@Override
	void map(float[] p, int x, int y, int w, int h) {
		float r = p[0], g = p[1], b = p[2];
		for (int k = 0; k < 3; k++) {
			p[k] = m[4 * k] * r + m[4 * k + 1] * g + m[4 * k + 2] * b + m[4 * k + 3];
		}
	}
}
