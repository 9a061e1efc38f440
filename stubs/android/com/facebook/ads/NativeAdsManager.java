package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK's native ads loader (ads are not served here): a
 * load reports no fill.
 */
public class NativeAdsManager {
	public interface Listener {
		void onAdsLoaded();

		void onAdError(AdError error);
	}

	private Listener listener;

	public NativeAdsManager(Context context, String placementId, int count) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAds(NativeAd.MediaCacheFlag flag) {
		if (listener != null)
			listener.onAdError(AdError.NO_FILL);
	}
}
