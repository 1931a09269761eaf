package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' interstitial. It never loads, so it never shows.
 */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Does nothing: no ad is ever delivered. */
	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/** Whether an ad is loaded: never. */
	public boolean isLoaded() {
		return false;
	}

	/** Shows the ad if one is loaded: none ever is. */
	public void show() {
	}
}
