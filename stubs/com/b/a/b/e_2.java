package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stands in for the image loader's configuration under its renamed name: hands on to
 * universal-image-loader 1.9.5's ImageLoaderConfiguration.
 */
public final class e_2 {
	final ImageLoaderConfiguration configuration;

	e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	/** Builder. */
	public static final class a {
		private final ImageLoaderConfiguration.Builder builder;

		public a(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** Sets the disk cache. */
		public a a(com.b.a.a.a.a.b diskCache) {
			builder.diskCache(diskCache);
			return this;
		}

		/** Sets the memory cache. */
		public a a(com.b.a.a.a.b.b memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		public e_2 a() {
			return new e_2(builder.build());
		}
	}
}
