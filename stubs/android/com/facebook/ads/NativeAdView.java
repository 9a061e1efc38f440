package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad view (ads are not served here).
 */
public class NativeAdView {
	public enum Type {
		HEIGHT_300
	}
}
