package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad (ads are not served here).
 */
public class NativeAd {
	public enum MediaCacheFlag {
		ALL
	}
}
