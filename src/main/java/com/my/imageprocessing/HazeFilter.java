package com.my.imageprocessing;

/** Takes away white haze of the given strength (distance, plus slope times the height down the picture); a negative distance adds haze. */
public class HazeFilter extends PointFilter {
	private float distance = 0.2f, slope = 0f;

	public void setDistance(float distance) {
		this.distance = distance;
	}

	@Override
	void map(float[] p, int x, int y, int w, int h) {
		float d = Math.min(0.95f, distance + slope * y / h);
		for (int k = 0; k < 3; k++) {
			p[k] = (p[k] - d) / (1 - d);
		}
	}
}
