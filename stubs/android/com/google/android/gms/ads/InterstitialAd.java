package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's interstitial (ads are not served here): a load reports no fill.
 */
public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}

	public void show() {
	}
}
