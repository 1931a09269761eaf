package com.my.imageprocessing;

import android.graphics.Bitmap;

/**
 * Base of the filters with a second picture; without one (or with a recycled one, as the editors'
 * static picture is after leaving an editor) they leave the picture as it is.
 */
public abstract class BitmapFilter extends PointFilter {
	private Bitmap bitmap;
	int[] second;
	int sw, sh;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	void apply(float[][] c, int w, int h) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		sw = bitmap.getWidth();
		sh = bitmap.getHeight();
		second = new int[sw * sh];
		bitmap.getPixels(second, 0, sw, 0, 0, sw, sh);
		super.apply(c, w, h);
	}
}
