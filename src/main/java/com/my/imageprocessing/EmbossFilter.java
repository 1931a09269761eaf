package com.my.imageprocessing;

/** Raised-relief look; intensity 0 leaves the picture (1 unless set). */
public class EmbossFilter extends ConvolutionFilter {

	public EmbossFilter() {
		setIntensity(1f);
	}

	public void setIntensity(float i) {
		setConvolutionKernel(new float[] { -2 * i, -i, 0, -i, 1, i, 0, i, 2 * i });
	}
}
