package com.cylevik.pxl;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the vendor's tracking library, which is not part of this tree: it logs the app
 * start and sends nothing.
 */
public class CylevikTracker {
	public static void trackAppStart(Activity activity, boolean debug) {
		Log.i("CylevikTracker", "trackAppStart " + activity.getLocalClassName());
	}
}
