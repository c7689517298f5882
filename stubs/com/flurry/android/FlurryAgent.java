package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics SDK: it logs each call under the tag "FlurryAgent" and sends
 * nothing.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEvent(String event) {
		Log.i(TAG, "onEvent " + event);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}
}
