package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 MapController: keeps the centre and the latitude span asked for.
 */
public class MapController {
	GeoPoint center;
	int latSpanE6;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
	}
}
