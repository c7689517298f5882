package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Google Maps v1 add-on's MapActivity, which cannot be had here: a plain
 * Activity that asks its subclass whether a route is shown.
 */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
