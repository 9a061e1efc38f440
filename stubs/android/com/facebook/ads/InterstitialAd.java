package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial (ads are not served here): a load
 * reports no fill.
 */
public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null)
			listener.onError(this, AdError.NO_FILL);
	}

	public void show() {
	}
}
