package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * Stands in for the image loader's memory cache under its renamed name: universal-image-loader
 * 1.9.5's WeakMemoryCache.
 */
public class b extends WeakMemoryCache {
	public b() {
	}
}
