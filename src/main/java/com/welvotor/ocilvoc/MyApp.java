package com.welvotor.ocilvoc;

import android.app.Application;

/**
 * The application, kept so helpers can reach a Context without an Activity.
 */
public class MyApp extends Application {

	private static MyApp mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static MyApp getInstance() {
		return mInstance;
	}
}
