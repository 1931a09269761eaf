package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stands in for the image loader's display options under their renamed name: hands on to
 * universal-image-loader 1.9.5's DisplayImageOptions.
 */
public final class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	/** Builder; the callers set its fields directly. */
	public static final class a {
		/** Drawable shown while loading. */
		public int a;
		/** Drawable shown for an empty url. */
		public int b;
		/** Drawable shown when loading fails. */
		public int c;
		/** Keep loaded pictures in memory. */
		public boolean h;
		/** Keep downloaded pictures on disk. */
		public boolean i;
		/** Follow the picture's EXIF orientation. */
		public boolean m;
		private Bitmap.Config config = Bitmap.Config.ARGB_8888;

		public a() {
		}

		/** Sets the decoded bitmaps' config. */
		public a a(Bitmap.Config config) {
			this.config = config;
			return this;
		}

		public c_2 a() {
			return new c_2(new DisplayImageOptions.Builder()
					.showImageOnLoading(a)
					.showImageForEmptyUri(b)
					.showImageOnFail(c)
					.cacheInMemory(h)
					.cacheOnDisk(i)
					.considerExifParams(m)
					.bitmapConfig(config)
					.build());
		}
	}
}
