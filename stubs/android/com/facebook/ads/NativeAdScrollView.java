package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad row (ads are not served here): an empty
 * view.
 */
public class NativeAdScrollView extends View {
	public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
		super(context);
	}
}
