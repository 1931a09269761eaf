package com.my.imageprocessing;

import android.content.Context;
import android.graphics.Bitmap;

/** Runs one ImageFilter over a bitmap on the CPU (no OpenGL). */
public class FilterRenderer {
	private ImageFilter filter;

	public FilterRenderer(Context context) {
	}

	public void setFilter(ImageFilter filter) {
		this.filter = filter;
	}

	/** A new ARGB_8888 bitmap of the input's size holding the filtered picture; the input is left as it is. */
	public Bitmap getFilteredBitmap(Bitmap source) {
		int w = source.getWidth(), h = source.getHeight(), n = w * h;
		int[] px = new int[n];
		source.getPixels(px, 0, w, 0, 0, w, h);
		float[][] c = new float[3][n];
		for (int i = 0; i < n; i++) {
			c[0][i] = (px[i] >> 16 & 255) / 255f;
			c[1][i] = (px[i] >> 8 & 255) / 255f;
			c[2][i] = (px[i] & 255) / 255f;
		}
		if (filter != null) {
			filter.apply(c, w, h);
		}
		for (int i = 0; i < n; i++) {
			px[i] = px[i] & 0xff000000 | channel(c[0][i]) << 16 | channel(c[1][i]) << 8 | channel(c[2][i]);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}

	private static int channel(float v) {
		return v <= 0 ? 0 : v >= 1 ? 255 : (int) (v * 255 + 0.5f);
	}
}
