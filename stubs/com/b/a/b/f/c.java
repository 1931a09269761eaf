package com.b.a.b.f;

/**
 * Stands in for the image loader's loading listener under its renamed name (universal-image-loader
 * 1.9.5's ImageLoadingListener, reduced to what the callers use).
 */
public interface c {
	/** Loading started. */
	void a();

	/** Loading failed. */
	void b();

	/** Loading complete; the picture is in the view. */
	void c();
}
