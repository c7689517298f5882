/*
 * Map overlay that keeps the store pins in a list in the order added. size counts every added
 * item, duplicates included, and marker is kept for subclasses.
 */
package com.cylevik.moblib.helpers;

import android.graphics.drawable.Drawable;

import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * A map overlay holding one marker per added item.
 */
public class StoresOverlay extends Overlay {
	protected final Drawable marker;
	protected final ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

	public StoresOverlay(Drawable marker) {
		this.marker = marker;
	}

	public void addOverlay(OverlayItem overlay) {
		overlays.add(overlay);
	}

	public int size() {
		return overlays.size();
	}
}
