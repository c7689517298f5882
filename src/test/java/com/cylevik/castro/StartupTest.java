/*
 * Checks startup. A login with a device id saves a positive clientId, loads five main categories
 * and passes a bitmap to DynamicSplash, which then opens home, while a null device id saves -1 and
 * opens home directly. DynamicSplash opens home only once across a rotation and a back press. A
 * lost connection or unreachable shop shows a dialog whose button finishes the splash.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartupTest extends ShopTest {

	private Intent startSplash(String deviceId) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		final StaticSplash splash = Robolectric.buildActivity(StaticSplash.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// ShopTest leaves favorites null, so this waits for startup's favorites to arrive as well
		// as the next intent.
		waitFor(() -> CastroApplication.favorites != null);
		return next[0];
	}

	@Test
	public void loginSavesClientIdAndShowsTheServersSplash() {
		Intent next = startSplash("device-startup");
		assertEquals(DynamicSplash.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getParcelableExtra("Bitmap"));
		assertTrue(app.getSharedPreferences("castroPrefs", 0).getInt("clientId", -1) > 0);
		assertEquals(5, app.mainCategories.size());

		final DynamicSplash dynamic = Robolectric.buildActivity(DynamicSplash.class, next).setup().get();
		assertNotNull(((ImageView) dynamic.findViewById(R.id.splash)).getDrawable());
		waitFor(() -> shadowOf(dynamic).peekNextStartedActivity() != null);
		assertEquals(CastroActivity.class.getName(), shadowOf(dynamic).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dynamicSplashOpensHomeOnceAfterRotationAndNotAfterBack() throws Exception {
		// One splash is recreated as a rotation would recreate it, and the other is left with
		// back; between them exactly one home start is expected.
		Robolectric.buildActivity(DynamicSplash.class).setup().recreate();
		DynamicSplash left = Robolectric.buildActivity(DynamicSplash.class).setup().get();
		left.dispatchKeyEvent(BACK);
		left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(left.isFinishing());
		// The real wait plus the looper second from settle let the delayed start come due.
		Thread.sleep(4500);
		settle();
		assertEquals(CastroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Finding nothing more shows that the splash left with back started no home of its own.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void failedLoginSavesMinusOneAndOpensHome() {
		Intent next = startSplash(null);
		assertEquals(CastroActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(-1, app.getSharedPreferences("castroPrefs", 0).getInt("clientId", 0));
	}

	@Test
	public void noConnectionOrNoShopShowsDialogAndOkQuits() {
		// okQuitsWithoutTheShop leaves the proxy on port 1 and the shop stopped, and the reset
		// clears its dialog so the lookup below finds only the new one.
		okQuitsWithoutTheShop(StaticSplash.class);
		ShadowAlertDialog.reset();
		// With no active network the dialog shows during setup, with no fetch to wait for.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		StaticSplash splash = Robolectric.buildActivity(StaticSplash.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(splash::isFinishing);
	}
}
