package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner (ads are not served here): an empty view whose load reports
 * no fill.
 */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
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
}
