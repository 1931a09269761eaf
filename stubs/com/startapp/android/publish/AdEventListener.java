package com.startapp.android.publish;

/**
 * Stands in for StartApp's ad load listener. The stand-in ads never call it.
 */
public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
