package com.b.a.b.f;

/**
 * Stands in for the image loader's progress listener under its renamed name (universal-image-loader
 * 1.9.5's ImageLoadingProgressListener).
 */
public interface b {
	/** current of total bytes received. */
	void a(int current, int total);
}
