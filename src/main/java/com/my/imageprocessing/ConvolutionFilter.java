package com.my.imageprocessing;

/** 3x3 convolution of each channel with a row-major kernel (the identity unless set); edges repeat the border pixels. */
public class ConvolutionFilter extends ImageFilter {
	private float[] kernel = { 0, 0, 0, 0, 1, 0, 0, 0, 0 };

	public void setConvolutionKernel(float[] kernel) {
		this.kernel = kernel;
	}

	@Override
	void apply(float[][] c, int w, int h) {
		for (int k = 0; k < 3; k++) {
			c[k] = convolve(c[k], w, h, kernel);
		}
	}

	static float[] convolve(float[] p, int w, int h, float[] kernel) {
		float[] o = new float[p.length];
		for (int y = 0, i = 0; y < h; y++) {
			for (int x = 0; x < w; x++, i++) {
				float s = 0;
				for (int dy = -1, j = 0; dy <= 1; dy++) {
					int row = clamp(y + dy, 0, h - 1) * w;
					for (int dx = -1; dx <= 1; dx++, j++) {
						s += kernel[j] * p[row + clamp(x + dx, 0, w - 1)];
					}
				}
				o[i] = s;
			}
		}
		return o;
	}
}
