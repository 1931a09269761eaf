package com.my.imageprocessing;

/** Adds the second picture (stretched to this one's size, weighted by its alpha); FilterRenderer clamps the sums. */
public class BlendAddFilter extends BitmapFilter {
	@Override
	void map(float[] p, int x, int y, int w, int h) {
		int q = second[(int) ((long) y * sh / h) * sw + (int) ((long) x * sw / w)];
		float a = (q >>> 24) / 255f / 255f;
		p[0] += (q >> 16 & 255) * a;
		p[1] += (q >> 8 & 255) * a;
		p[2] += (q & 255) * a;
	}
}
