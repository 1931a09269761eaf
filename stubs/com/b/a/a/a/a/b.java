package com.b.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

/**
 * Stands in for the image loader's disk cache under its renamed name: universal-image-loader
 * 1.9.5's UnlimitedDiskCache.
 */
public class b extends UnlimitedDiskCache {
	public b(File cacheDir) {
		super(cacheDir);
	}
}
