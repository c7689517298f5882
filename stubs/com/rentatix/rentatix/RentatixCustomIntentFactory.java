package com.rentatix.rentatix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

import java.io.InputStream;

/**
 * Stand-in for the Rentatix augmented reality SDK, which cannot be had here. The launch intent
 * names the app's AR content (a raw resource); preloading reads that content and needs a network,
 * as the real SDK fetches its data. No AR view is rebuilt: the intent only carries the content.
 */
public class RentatixCustomIntentFactory {
	public static final String ACTION_LAUNCH = "com.rentatix.rentatix.LAUNCH";
	public static final int ERROR_NO_CONTENT = 1;
	public static final int ERROR_NO_NETWORK = 2;

	public static Intent getRentatixLaunchIntent(Context context, String appName, String version,
			int contentResId) throws RentatixLaunchException {
		try {
			context.getResources().getResourceName(contentResId);
		} catch (Resources.NotFoundException e) {
			throw new RentatixLaunchException("No AR content " + contentResId);
		}
		Intent intent = new Intent(ACTION_LAUNCH);
		intent.putExtra("appName", appName);
		intent.putExtra("version", version);
		intent.putExtra("content", contentResId);
		return intent;
	}

	public static void startRentatixPreload(Context context, Intent launchIntent, RentatixSetupCallback callback) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			callback.onLoadFail(ERROR_NO_NETWORK);
		} else if (launchIntent == null || readContent(context, launchIntent.getIntExtra("content", 0)) <= 0) {
			callback.onLoadFail(ERROR_NO_CONTENT);
		} else {
			callback.onLoaded();
		}
	}

	private static int readContent(Context context, int contentResId) {
		int total = 0;
		try {
			InputStream in = context.getResources().openRawResource(contentResId);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				total += n;
			}
			in.close();
		} catch (Exception e) {
			return -1;
		}
		return total;
	}
}
