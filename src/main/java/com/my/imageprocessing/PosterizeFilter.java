package com.my.imageprocessing;

/** Rounds each channel to one of a few levels (10 unless set). */
public class PosterizeFilter extends PointFilter {
	private int levels = 10;

	public void setColorLevels(int levels) {
		this.levels = levels;
	}

	static float quantize(float v, float levels) {
		return (float) Math.floor(v * levels + 0.5f) / levels;
	}

	@Override
	void map(float[] p, int x, int y, int w, int h) {
		for (int k = 0; k < 3; k++) {
			p[k] = quantize(p[k], levels);
		}
	}
}
