package com.my.imageprocessing;

/**
 * Maps each colour through a lookup picture: a 64-level colour cube laid out as 8x8 tiles of
 * 64x64 (512x512; a scaled copy works too). Blue picks the tile (row by row), red the column and
 * green the row inside it; neighbouring blue tiles are mixed.
 */
public class LookupFilter extends BitmapFilter {
	@Override
	void map(float[] p, int x, int y, int w, int h) {
		float b = p[2] * 63;
		int b0 = (int) b, b1 = Math.min(63, b0 + 1), r = Math.round(p[0] * 63), g = Math.round(p[1] * 63);
		int q0 = sample(b0, r, g), q1 = sample(b1, r, g);
		float f = b - b0;
		for (int k = 0, s = 16; k < 3; k++, s -= 8) {
			p[k] = ((q0 >> s & 255) * (1 - f) + (q1 >> s & 255) * f) / 255f;
		}
	}

	private int sample(int tile, int r, int g) {
		int px = (int) (((tile % 8) * 64 + r + 0.5f) * sw / 512f);
		int py = (int) (((tile / 8) * 64 + g + 0.5f) * sh / 512f);
		return second[py * sw + px];
	}
}
