package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's banner sizes (ads are not served here).
 */
public class AdSize {
	public static final AdSize BANNER_320_50 = new AdSize();
}
