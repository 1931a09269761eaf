package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' ad listener. The stand-in ads never call it.
 */
public abstract class AdListener {

	/** An ad was loaded. */
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
