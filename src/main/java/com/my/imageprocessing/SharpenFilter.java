package com.my.imageprocessing;

/** Sharpens by sharpness (0 leaves the picture, negative softens). */
public class SharpenFilter extends ConvolutionFilter {

	public void setSharpness(float s) {
		setConvolutionKernel(new float[] { 0, -s, 0, -s, 1 + 4 * s, -s, 0, -s, 0 });
	}
}
