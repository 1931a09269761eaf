package com.startapp.android.publish;

import android.content.Context;

/**
 * Stands in for StartApp's interstitial. It never loads an ad and shows nothing.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/** Does nothing: no ad is ever delivered. */
	public void loadAd(AdEventListener listener) {
	}

	/** Shows nothing. */
	public void showAd() {
	}
}
