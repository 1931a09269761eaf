package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Stands in for the image loader under its renamed name: hands on to universal-image-loader
 * 1.9.5's ImageLoader.
 */
public final class d_2 {
	private static final d_2 instance = new d_2();

	private d_2() {
	}

	/** The one loader. */
	public static d_2 a() {
		return instance;
	}

	/** Initialises the loader; a second call is ignored by ImageLoader. */
	public void a(e_2 configuration) {
		ImageLoader.getInstance().init(configuration.configuration);
	}

	/** Loads url into imageView. */
	public void a(String url, ImageView imageView, c_2 options) {
		ImageLoader.getInstance().displayImage(url, imageView, options.options);
	}

	/** Loads url into imageView, telling listener and progress what happens. */
	public void a(String url, ImageView imageView, c_2 options,
			final com.b.a.b.f.c listener, final com.b.a.b.f.b progress) {
		ImageLoader.getInstance().displayImage(url, imageView, options.options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						listener.a();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						listener.b();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						listener.c();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						progress.a(current, total);
					}
				});
	}
}
