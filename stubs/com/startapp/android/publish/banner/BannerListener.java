package com.startapp.android.publish.banner;

import android.view.View;

/**
 * Stands in for StartApp's banner listener. The stand-in banner never calls it.
 */
public interface BannerListener {
	void onReceiveAd(View banner);

	void onFailedToReceiveAd(View banner);

	void onClick(View banner);
}
