/*
 * Computes each pixel's luminance and convolves it with both Sobel kernels, then blacks out pixels
 * with a strong gradient and posterizes the rest to ten levels.
 */
package com.my.imageprocessing;

/** Cartoon look: black where the Sobel edge of the luminance passes the threshold, elsewhere posterized colours. */
public class ToonFilter extends ImageFilter {
	private static final float[] SOBEL_X = { -1, 0, 1, -2, 0, 2, -1, 0, 1 };
	private static final float[] SOBEL_Y = { -1, -2, -1, 0, 0, 0, 1, 2, 1 };
	private final float threshold = 0.2f, levels = 10f;

	@Override
	void apply(float[][] c, int w, int h) {
		float[] l = new float[w * h];
		for (int i = 0; i < l.length; i++) {
			l[i] = lum(c[0][i], c[1][i], c[2][i]);
		}
		float[] gx = ConvolutionFilter.convolve(l, w, h, SOBEL_X), gy = ConvolutionFilter.convolve(l, w, h, SOBEL_Y);
		for (int i = 0; i < l.length; i++) {
			// Compares squared magnitudes, so no square root is needed: gx 0.15 and gy 0.15 give
			// 0.045, above 0.04, so the pixel turns black.
			boolean edge = gx[i] * gx[i] + gy[i] * gy[i] > threshold * threshold;
			for (int k = 0; k < 3; k++) {
				c[k][i] = edge ? 0 : PosterizeFilter.quantize(c[k][i], levels);
			}
		}
	}
}
