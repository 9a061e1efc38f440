package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's banner sizes (ads are not served here).
 */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
