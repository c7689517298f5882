/*
 * Subclasses the library's map activity from another package to check that an app can reach its
 * protected members: the Flurry key, mapView, the overlay marker, the stores overlay, mapOverlays
 * and the controller. onCreate sets the key and map, runs initViews and loads the marker, then
 * places one store and centres the map on it. The test reads each of these back and checks the
 * first FlurryAgent log line.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cylevik.moblib.BaseCylevikMapActivity;
import com.cylevik.moblib.helpers.StoresOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The library's map screen as another app subclasses it, outside com.cylevik.moblib. */
public class MapScreenTest extends ShopTest {

	public static class MapScreen extends BaseCylevikMapActivity {
		Drawable marker;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			flurryApiKey = "MAPKEY";
			mapView = new MapView(this, null);
			setContentView(mapView);
			initViews();
			setOverlayMarker(R.drawable.search_stores_map_pin);
			showAllStores(mapView);
		}

		/**
		 * The four data hooks are left empty, so setup rests on onCreate alone.
		 */
		protected void getDataFromIntent() {
		}

		protected void initVariables() {
		}

		protected void getDataFromParcel() {
		}

		protected void getDataFromServer() {
		}

		protected void showAllStores(View view) {
			// GeoPoint takes microdegrees, so this point is 32.08 north, 34.78 east, and the test
			// reads the latitude back as 32080000.
			GeoPoint store = new GeoPoint(32080000, 34780000);
			// The loaded marker is kept in a field so the test can check which resource
			// setOverlayMarker created it from.
			marker = overlayMarker;
			storesOverlay = new StoresOverlay(overlayMarker);
			storesOverlay.addOverlay(new OverlayItem(store, "", ""));
			mapOverlays.add(storesOverlay);
			controller.animateTo(store);
		}
	}

	@Test
	public void subclassReachesControllerOverlaysAndMarker() {
		ShadowLog.clear();
		MapScreen screen = Robolectric.buildActivity(MapScreen.class).setup().get();
		MapView map = (MapView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(32080000, map.getMapCenter().getLatitudeE6());
		assertEquals(1, ((StoresOverlay) map.getOverlays().get(0)).size());
		assertEquals(R.drawable.search_stores_map_pin, shadowOf(screen.marker).getCreatedFromResId());
		// The session log line must carry the key set in onCreate.
		assertEquals("onStartSession MAPKEY", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
	}
}
