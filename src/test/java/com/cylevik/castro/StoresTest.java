/*
 * Robolectric tests of StoresActivity: each test builds the activity, waits until the store list
 * has an adapter, and then drives it with clicks and taps. The assertions cover the list contents,
 * which flipper child is shown, the map's pins, centre and latitude span, and the dialogs. They
 * expect four stores in all, two of them near the simulated location, three cities and an outlet
 * store type. A location, where one is used, is fed to the shadow LocationManager before the
 * activity is built.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cylevik.castro.utils.StoresOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StoresTest extends ShopTest {

	/**
	 * Runs StoresActivity through setup and then waits for the store list's adapter, because the
	 * adapter is set only after setup returns; tests must not read the list before this returns.
	 */
	private ActivityController<StoresActivity> open() {
		ActivityController<StoresActivity> controller = Robolectric.buildActivity(StoresActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.storeList);
		waitFor(() -> list.getAdapter() != null);
		return controller;
	}

	/**
	 * Sets a network-provider fix on the shadow LocationManager; call it before open() so the
	 * activity sees the position when it builds its list.
	 */
	private void locate(double latitude, double longitude) {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
	}

	/**
	 * Asks the adapter for a fresh row view (no convertView) at that position, so it works whether
	 * or not the ListView has laid out any rows.
	 */
	private static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.storeName)).getText().toString();
	}

	/**
	 * Counts the points in the map's first overlay, which these tests expect to be a
	 * StoresOverlay; get(0) throws if the map has no overlay yet.
	 */
	private static int pins(StoresActivity stores) {
		MapView map = (MapView) stores.findViewById(R.id.mapview);
		return ((StoresOverlay) map.getOverlays().get(0)).size();
	}

	@Test
	public void listDetailsAndMapWithoutLocation() {
		StoresActivity stores = open().get();
		ListView list = (ListView) stores.findViewById(R.id.storeList);
		// No location is simulated, so the list keeps all four stores.
		assertEquals(4, list.getAdapter().getCount());
		ViewFlipper flipper = (ViewFlipper) stores.findViewById(R.id.storesFlipper);

		// Flipper child 2 is the store details view. The store at position 2 shows no phone and
		// the one at position 1 does, so the visibility is set again for each store clicked.
		list.performItemClick(null, 2, 2);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("שמחה גולן 54, חיפה", ((TextView) stores.findViewById(R.id.storeAddress)).getText().toString());
		assertEquals(View.INVISIBLE, stores.findViewById(R.id.storePhone).getVisibility());
		list.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, stores.findViewById(R.id.storePhone).getVisibility());
		assertEquals(View.INVISIBLE, stores.findViewById(R.id.storeFax).getVisibility());

		// Showing one store flips to child 1 with a single pin, centred on 32.1125° scaled by 1E6
		// and truncated (about 32,112,500 microdegrees), with a latitude span of 40000, which is
		// 0.04°.
		tap(stores.findViewById(R.id.showStoreOnMapBtn));
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(1, pins(stores));
		MapView map = (MapView) stores.findViewById(R.id.mapview);
		assertEquals((int) (32.1125 * 1E6), map.getMapCenter().getLatitudeE6());
		assertEquals(40000, map.getLatitudeSpan());

		// The all-stores map holds all four pins and widens the span to 340000, which is 0.34°.
		tap(stores.findViewById(R.id.showMapBtn));
		assertEquals(4, pins(stores));
		assertEquals(340000, map.getLatitudeSpan());

		// No location and the network provider off: the GPS dialog.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		tap(stores.findViewById(R.id.closestStoreBtn));
		assertEquals("אנא אשר שימוש ב-GPS באפליקציות", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void locationKeepsStoresWithin20kmAndFindsTheClosest() {
		// With this fix the list keeps two of the four stores. The closest-store button then
		// centres the map on latitude 32.0775, about 280 m from the fix in latitude alone.
		locate(32.0800, 34.7800);
		StoresActivity stores = open().get();
		ListView list = (ListView) stores.findViewById(R.id.storeList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("דיזנגוף סנטר", name(list, 0));
		tap(stores.findViewById(R.id.closestStoreBtn));
		MapView map = (MapView) stores.findViewById(R.id.mapview);
		assertEquals((int) (32.0775 * 1E6), map.getMapCenter().getLatitudeE6());
		// The map also shows only the two kept stores, so the distance filter reaches the pins as
		// well.
		tap(stores.findViewById(R.id.showMapBtn));
		assertEquals(2, pins(stores));
	}

	@Test
	public void rotatedWhileLoadingFetchesAgain() throws Exception {
		// The activity handed back replaces one that was rotated mid-fetch; it has to load by
		// itself, so the test waits for its adapter and expects all four stores.
		final ListView list = (ListView) rotatedWhileLoading(StoresActivity.class, null).findViewById(R.id.storeList);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void filterDialogAfterRecreationAndAddressFilter() {
		// The filter dialog is opened on a recreated instance, so the button and dialog have to be
		// wired up again after recreate().
		StoresActivity stores = open().recreate().get();
		ListView list = (ListView) stores.findViewById(R.id.storeList);
		tap(stores.findViewById(R.id.filterSearchBtn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView cities = (ListView) dialog.findViewById(R.id.cityList);
		// City items carry a leading space, and the assertions compare them with it.
		assertEquals(3, cities.getAdapter().getCount());
		assertEquals(" תל אביב", cities.getAdapter().getItem(0));
		assertEquals(" באר שבע", cities.getAdapter().getItem(2));
		ViewFlipper tabs = (ViewFlipper) dialog.findViewById(R.id.filterFlipper);
		dialog.findViewById(R.id.storeTypeBtn).performClick();
		assertEquals(1, tabs.getDisplayedChild());
		ListView types = (ListView) dialog.findViewById(R.id.storeTypeList);
		assertEquals("אאוטלט", types.getAdapter().getItem(1));
		// Picking type item 1 closes the dialog and narrows the list to two stores.
		types.performItemClick(null, 1, 1);
		assertTrue(!dialog.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("קניון הנגב", name(list, 1));

		// The dismissed dialog's views are still clicked directly; picking city 1 leaves one
		// store.
		dialog.findViewById(R.id.cityBtn).performClick();
		assertEquals(0, tabs.getDisplayedChild());
		cities.performItemClick(null, 1, 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("חיפה גרנד קניון", name(list, 0));

		// setCityFilter gets the name without the leading space that the list items carry, and it
		// still leaves one store.
		stores.setCityFilter("באר שבע");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("קניון הנגב", name(list, 0));
	}
}
