package com.my.imageprocessing;

/** Brown old-photo tones; intensity 0 leaves the picture, 1 is full sepia. */
public class SepiaFilter extends ColorMatrixFilter {
	private static final float[] SEPIA = { 0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0,
			0.272f, 0.534f, 0.131f, 0 };
	private float intensity = 1f;

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	@Override
	float[] matrix() {
		return mix(IDENTITY, SEPIA, intensity);
	}
}
