package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad request (ads are not served here).
 */
public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
