package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stands in for Google Mobile Ads' banner view. It takes no room and never loads an ad, so its
 * listener is never told of one.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/** Does nothing: no ad is ever delivered. */
	public void loadAd(AdRequest adRequest) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
