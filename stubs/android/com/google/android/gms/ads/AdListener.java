package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's listener (ads are not served here): every callback does nothing.
 */
public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
