package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's error (ads are not served here).
 */
public class AdError {
	public static final AdError NO_FILL = new AdError();
}
