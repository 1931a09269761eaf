package com.my.imageprocessing;

/**
 * Levels: inputs at or below the minimum (on the 0..255 scale) turn black, the rest is stretched
 * to the full range and bent by the mid value (a gamma: 1 straight, above 1 lighter).
 */
public class LevelsFilter extends PointFilter {
	private float min = 0f, mid = 1f;

	public void setLevelsMin(float min) {
		this.min = min;
	}

	public void setLevelsMid(float mid) {
		this.mid = mid;
	}

	@Override
	void map(float[] p, int x, int y, int w, int h) {
		float lo = min / 255f;
		for (int k = 0; k < 3; k++) {
			float v = Math.max(0f, Math.min(1f, (p[k] - lo) / (1 - lo)));
			p[k] = (float) Math.pow(v, 1 / mid);
		}
	}
}
