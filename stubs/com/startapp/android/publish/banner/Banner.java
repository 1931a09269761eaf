package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

/**
 * Stands in for StartApp's banner view. It takes no room and never receives an ad, so its
 * listener is never called.
 */
public class Banner extends View {

	public Banner(Context context, BannerListener listener) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
