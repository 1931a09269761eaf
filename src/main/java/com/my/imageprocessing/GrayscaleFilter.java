package com.my.imageprocessing;

/** Each channel becomes the pixel's luminance. */
public class GrayscaleFilter extends ColorMatrixFilter {
	@Override
	float[] matrix() {
		return GREY;
	}
}
