package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' ad size; g is the size the callers ask for.
 */
public final class AdSize {
	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
