package com.my.imageprocessing;

/** Base of the filters that change each pixel on its own (a colour and its place). */
abstract class PointFilter extends ImageFilter {

	@Override
	void apply(float[][] c, int w, int h) {
		begin(w, h);
		float[] p = new float[3];
		for (int y = 0, i = 0; y < h; y++) {
			for (int x = 0; x < w; x++, i++) {
				p[0] = c[0][i];
				p[1] = c[1][i];
				p[2] = c[2][i];
				map(p, x, y, w, h);
				c[0][i] = p[0];
				c[1][i] = p[1];
				c[2][i] = p[2];
			}
		}
	}

	/** Called once before the pixels. */
	void begin(int w, int h) {
	}

	/** Changes the colour p (r, g, b) of the pixel at x, y. */
	abstract void map(float[] p, int x, int y, int w, int h);
}
