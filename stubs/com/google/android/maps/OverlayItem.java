package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 OverlayItem: a point on the map (title and snippet are not kept).
 */
public class OverlayItem {
	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
