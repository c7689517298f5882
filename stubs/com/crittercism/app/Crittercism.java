package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crittercism crash reporting SDK: it logs the init call and reports nothing.
 */
public class Crittercism {
	public static void init(Context context, String appId) {
		Log.i("Crittercism", "init " + appId);
	}
}
