package com.b.a.c;

import java.io.File;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Stands in for the image loader's storage helper under its renamed name: hands on to
 * universal-image-loader 1.9.5's StorageUtils.
 */
public final class e {
	private e() {
	}

	/** The cache directory cacheDir on external storage, or the app's cache directory. */
	public static File a(Context context, String cacheDir) {
		return StorageUtils.getOwnCacheDirectory(context, cacheDir);
	}
}
