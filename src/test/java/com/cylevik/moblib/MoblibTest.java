/*
 * Robolectric tests of the moblib base activities and helpers: the rating prompt counted in shared
 * preferences, Flurry sessions and the null-message log, where a data activity takes its data
 * from, the closest-object search, loading dialogs, display unit conversions and the version
 * check. The small activity subclasses set the base class's configuration fields before
 * super.onCreate and record which hook ran. visit and versionDialog reset the shadow dialog record
 * first, so a null result means no dialog appeared.
 */
package com.cylevik.moblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cylevik.castro.ShopTest;
import com.cylevik.castro.models.Store;
import com.cylevik.moblib.helpers.DialogHelper;
import com.cylevik.moblib.helpers.GeoHelper;
import com.cylevik.moblib.utils.CylevikVersions;
import com.cylevik.moblib.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MoblibTest extends ShopTest {

	/**
	 * Sets three base-class fields: preferences in ratingPrefs, the Flurry key from the intent's
	 * extra (null when the extra is absent), and logging turned on. It then asks for a rating and
	 * logs a null message. The fields are set ahead of super.onCreate, so they are in place for
	 * whatever the base class reads there.
	 */
	public static class RatedActivity extends BaseCylevikActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			PREFS_NAME = "ratingPrefs";
			flurryApiKey = getIntent().getStringExtra("flurry");
			log_enabled = true;
			super.onCreate(savedInstanceState);
			askForRating();
			log(null);
		}

		@Override
		protected void initVariables() {
		}

		@Override
		protected void initViews() {
		}
	}

	/**
	 * One visit is one fresh activity taken through setup. Because of the reset, the returned
	 * dialog is null unless this visit showed one. The visit count lives in ratingPrefs, so it
	 * carries over between visits within a test.
	 */
	private static AlertDialog visit() {
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(RatedActivity.class).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void ratingPromptEveryFifthVisitUntilRated() {
		// Visits 1 to 4 show nothing and visit 5 prompts; declining with the negative button only
		// defers the prompt to visit 10.
		for (int i = 1; i <= 4; i++) {
			assertNull(visit());
		}
		AlertDialog fifth = visit();
		assertEquals("דרג אותנו באנדרואיד מרקט", shadowOf(fifth).getMessage().toString());
		fifth.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		for (int i = 6; i <= 9; i++) {
			assertNull(visit());
		}
		AlertDialog tenth = visit();
		// Accepting on visit 10 sets numVisited to -1 and starts the market intent for the app's
		// package; after that no visit prompts, as visits 11 to 16 check.
		tenth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ratingPrefs", 0).getInt("numVisited", 0) == -1);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.cylevik.castro", market.getDataString());
		for (int i = 11; i <= 16; i++) {
			assertNull(visit());
		}
	}

	@Test
	public void ratingWithoutAStoreKeepsTheScreen() {
		// checkActivities(true) makes Robolectric throw when no activity resolves an intent, as on
		// a device without a market app. With the counter preset to 5, the next visit prompts, and
		// accepting must still set the counter to -1 without a crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		RuntimeEnvironment.getApplication().getSharedPreferences("ratingPrefs", 0).edit().putInt("numVisited", 5).commit();
		AlertDialog fifth = visit();
		fifth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ratingPrefs", 0).getInt("numVisited", 0) == -1);
	}

	@Test
	public void flurrySessionOnlyWithAKeyAndLogReplacesNull() {
		// Clearing makes index 0 the first FlurryAgent entry of this test. Without the extra no
		// session starts. With it, setup and stop log the start with the key first and the end
		// third; the second entry is not checked. log(null) writes the fixed null-message text
		// under the activity's class name.
		ShadowLog.clear();
		Robolectric.buildActivity(RatedActivity.class).setup().stop();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").isEmpty());
		Intent withKey = new Intent(RuntimeEnvironment.getApplication(), RatedActivity.class).putExtra("flurry", "KEY1");
		Robolectric.buildActivity(RatedActivity.class, withKey).setup().stop();
		assertEquals("onStartSession KEY1", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
		assertEquals("onEndSession", ShadowLog.getLogsForTag("FlurryAgent").get(2).msg);
		assertEquals("Exception with null message!", ShadowLog.getLogsForTag(RatedActivity.class.getName()).get(0).msg);
	}

	/**
	 * Records in source which of the base class's load hooks ran. DATA_INTENT_NAME names the
	 * intent extra to look for, and onSaveInstanceState stores source under that same key.
	 */
	public static class DataActivity extends BaseCylevikDataActivity {
		String source;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			DATA_INTENT_NAME = "data";
			super.onCreate(savedInstanceState);
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString("data", source);
		}

		protected void getDataFromIntent(Intent intent) {
			source = "intent";
		}

		protected void getDataFromParcel(Bundle savedInstanceState) {
			source = "parcel";
		}

		protected void getDataFromServer() {
			source = "server";
		}

		protected void showData() {
		}

		protected void initVariables() {
		}

		protected void initViews() {
		}
	}

	@Test
	public void dataComesFromSavedStateThenIntentThenServer() {
		Context app = RuntimeEnvironment.getApplication();
		ActivityController<DataActivity> fromIntent = Robolectric.buildActivity(DataActivity.class,
				new Intent(app, DataActivity.class).putExtra("data", "x")).setup();
		assertEquals("intent", fromIntent.get().source);
		assertEquals("parcel", fromIntent.recreate().get().source);
		assertEquals("server", Robolectric.buildActivity(DataActivity.class).setup().get().source);

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DataActivity offline = Robolectric.buildActivity(DataActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("החיבור לאינטרנט לא זמין כרגע, אנא נסה שנית מאוחר יותר.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(offline::isFinishing);
	}

	/**
	 * Coordinates kept as strings, to exercise the string path of getClosestObject.
	 */
	public static class Spot {
		private final String lat;
		private final String lon;

		Spot(String lat, String lon) {
			this.lat = lat;
			this.lon = lon;
		}

		public String getLat() {
			return lat;
		}

		public String getLon() {
			return lon;
		}
	}

	/**
	 * A Store with only its coordinates set, which is all the closest-object search reads from it
	 * here.
	 */
	private static Store store(double lat, double lon) {
		Store store = new Store();
		store.setLatitude(lat);
		store.setLongitude(lon);
		return store;
	}

	@Test
	public void closestObjectByNumberOrStringCoordinates() {
		DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();
		ArrayList<Store> stores = new ArrayList<Store>(Arrays.asList(store(31.0, 35.0), store(32.08, 34.78), store(32.79, 35.0)));
		ArrayList<Spot> spots = new ArrayList<Spot>(Arrays.asList(new Spot("32.79", "35.0"), new Spot("32.08", "34.78")));
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertNull(GeoHelper.getClosestObject(activity, stores, "getLongitude", "getLatitude", false));
		assertNull(GeoHelper.getClosestObject(activity, new ArrayList<Store>(), "getLongitude", "getLatitude", false));
		assertEquals("אנא אשר שימוש ב-GPS באפליקציות", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// From 32.07, 34.77 the store at 32.08, 34.78 is about 1.5 km away, against about 83 km to
		// 32.79, 35.0 and 121 km to 31.0, 35.0, so it is chosen. assertSame shows that the list
		// element itself is returned.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(32.07);
		here.setLongitude(34.77);
		shadowOf(locations).simulateLocation(here);
		assertSame(stores.get(1), GeoHelper.getClosestObject(activity, stores, "getLongitude", "getLatitude", false));
		assertSame(spots.get(1), GeoHelper.getClosestObject(activity, spots, "getLon", "getLat", true));
	}

	/**
	 * A bare Activity for the helpers, without any of the base class's start-up work.
	 */
	public static class DisplayActivity extends android.app.Activity {
	}

	@Test
	public void dialogsAndDisplayUtils() {
		DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();
		// A loading dialog shown on a live activity is showing, and hideLoadingDialog dismisses
		// it; once the activity is finishing, showLoadingDialog returns null instead.
		ProgressDialog loading = DialogHelper.showLoadingDialog(activity, true, true, "טוען...");
		assertTrue(loading.isShowing());
		DialogHelper.hideLoadingDialog(loading);
		assertTrue(!loading.isShowing());
		// px adds 0.5 before the int cast, so at the density of 1 asserted here, 10 gives (int)
		// 10.5 = 10, and dip returns 150 unchanged.
		float density = DisplayUtils.density(activity);
		assertEquals((int) (10 * density + 0.5f), DisplayUtils.px(10, activity));
		assertEquals(1f, density, 0f);
		assertEquals(150f, DisplayUtils.dip(150, activity), 0f);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, DisplayUtils.getScreenWidth(activity));
		activity.finish();
		assertNull(DialogHelper.showLoadingDialog(activity, true, true, "טוען..."));
	}

	/**
	 * Runs one version check from a fresh dialog record and waits up to about 3 seconds for a
	 * dialog, returning null if none shows.
	 */
	private static Dialog versionDialog(String appKey) {
		ShadowAlertDialog.reset();
		DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();
		new CylevikVersions(activity, appKey).sendVersion();
		// end is fixed before waiting, so the condition turns true after 3 s even if no dialog
		// comes.
		long end = System.currentTimeMillis() + 3000;
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || System.currentTimeMillis() > end);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void versionCheckShowsRequiredOrOptionalUpdateOrNothing() {
		// The required update hides its negative button and ignores BACK (both down and up are
		// sent); its positive button starts an intent for the update address.
		AlertDialog required = (AlertDialog) versionDialog("castro-required");
		assertEquals("נדרש עדכון", shadowOf(required).getMessage().toString());
		assertEquals(View.GONE, required.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		required.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		required.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(required.isShowing());
		required.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("http://shop-vendor.example/app",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// The optional update keeps its negative button. With activity checking on and nothing to
		// open the address, its positive button must still close the dialog without an exception.
		AlertDialog optional = (AlertDialog) versionDialog("castro-optional");
		assertEquals("יש גרסה חדשה", shadowOf(optional).getMessage().toString());
		assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		// Without an app store the update button opens nothing, and nothing crashes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !optional.isShowing());
		// Activity checking goes back off, so the last check runs with the default.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// An app key with no update to report shows no dialog within the wait.
		assertNull(versionDialog("castro"));
	}
}
