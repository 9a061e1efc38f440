package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here): nothing to initialise.
 */
public class FacebookSdk {
	public static void sdkInitialize(Context context) {
	}
}
