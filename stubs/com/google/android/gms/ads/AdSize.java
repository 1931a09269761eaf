package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' ad size.
 */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
