package com.cylevik.moblib.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {
	/**
	 * @return true when a network is available and connected. Otherwise false, and with
	 * showDialogAndQuit set the disconnected dialog is shown; its OK finishes the activity.
	 */
	public static boolean checkInternetConnection(Activity context, boolean showDialogAndQuit) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			return true;
		}
		if (showDialogAndQuit) {
			DialogHelper.showDisconnectedDialogAndQuit(context);
		}
		return false;
	}
}
