package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog (sign-in services are not rebuilt here): hands the
 * link content to Android's own share (ACTION_SEND) with its title, description and URL.
 */
public class ShareDialog {
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<ShareLinkContent> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
	}

	public void show(ShareLinkContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
		intent.putExtra(Intent.EXTRA_TEXT, content.getContentTitle() + "\n" + content.getContentDescription() + "\n"
				+ content.getContentUrl());
		activity.startActivity(intent);
	}
}
