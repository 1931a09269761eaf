package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' interstitial. It never loads, so it never shows.
 */
public final class InterstitialAd {

	/** Load state. */
	public static final class State {
		State() {
		}

		/** Whether an ad is loaded: never. */
		public boolean a() {
			return false;
		}
	}

	/** The load state. */
	public final State a = new State();

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Does nothing: no ad is ever delivered. */
	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/** Shows the ad if one is loaded: none ever is. */
	public void a() {
	}
}
