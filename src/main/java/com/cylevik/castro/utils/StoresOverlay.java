package com.cylevik.castro.utils;

import android.graphics.drawable.Drawable;

/**
 * The stores' pins on the map.
 */
public class StoresOverlay extends com.cylevik.moblib.helpers.StoresOverlay {

	public StoresOverlay(Drawable marker) {
		super(marker);
	}
}
