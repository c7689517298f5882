package com.cylevik.castro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cylevik.castro.models.BaseProductsResponse;
import com.cylevik.castro.models.CategoryResponse;
import com.cylevik.castro.models.Product;
import com.cylevik.castro.utils.ArraylistFinder;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop stand-in: the app's URLs reach it through
 * http.proxyHost/http.proxyPort, and the manifest's permissions are granted as an installer does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
	static ShopServer shop;
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	protected CastroApplication app;

	@Before
	public void startShop() throws Exception {
		if (shop == null) {
			shop = new ShopServer(new File(System.getProperty("shop.data", "stubs/data")));
			useProxy(shop.start(0));
		}
		app = CastroApplication.getInstance();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		CastroApplication.favorites = null;
	}

	static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until the condition holds; background work runs on real threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	void loadCategories() {
		CastroApplication.getMainCategories(result -> app.setMainCategories(((CategoryResponse) result).getMaincategories_list()));
		waitFor(() -> !app.mainCategories.isEmpty());
	}

	/** Opens the details of category 11 as the product list does, with the list's summary products. */
	ProductDetailsActivity openDetails(int index) {
		loadCategories();
		final ArrayList<Product> summaries = new ArrayList<Product>();
		CastroApplication.getProducts(11, result -> summaries.addAll(((BaseProductsResponse) result).getProducts_list()));
		waitFor(() -> !summaries.isEmpty());
		Intent intent = new Intent(app, ProductDetailsActivity.class).putExtra("categoryId", 11)
				.putExtra("productIndexToShow", index).putExtra("items", summaries);
		ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
		waitFor(() -> ArraylistFinder.findCategoryById(11).getProductsList().size() == 2);
		return details;
	}

	/**
	 * Opens the screen while its first fetch hangs unanswered and recreates it, as a rotation does,
	 * before the answer. The hanging fetch then fails and the shop answers again.
	 */
	static <T extends Activity> T rotatedWhileLoading(Class<T> screen, Intent intent) throws Exception {
		String port = System.getProperty("http.proxyPort");
		ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Socket fetch = null;
		try {
			slow.setSoTimeout(15000);
			useProxy(slow.getLocalPort());
			ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
			fetch = slow.accept();
			return controller.recreate().get();
		} finally {
			useProxy(Integer.parseInt(port));
			if (fetch != null) {
				fetch.close();
			}
			slow.close();
		}
	}

	/** Opens the screen while the shop can't be reached; the disconnected dialog's OK closes it. */
	static void okQuitsWithoutTheShop(Class<? extends Activity> screen) {
		useProxy(1);
		try {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			waitFor(activity::isFinishing);
		} finally {
			shop.stop();
			shop = null;
		}
	}

	/** Shows page i and clicks its image; returns the intent that the click started. */
	static Intent clickPage(CastroActivity home, int i) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		pager.setCurrentItem(i);
		waitFor(() -> true);
		Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
		View image = page.getView();
		while (image instanceof ViewGroup) {
			image = ((ViewGroup) image).getChildAt(0);
		}
		image.performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Touches the screen at the view's centre, moves dy pixels in slow steps and lifts; the window hands it on. */
	static void touch(View view, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10 && dy != 0; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle();
	}

	/** Waits a second of the host's time, as a person does, so that animations and layout finish. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Whether the view shows whole on the screen, clipped by no parent. */
	static boolean showsWhole(View view) {
		Rect shown = new Rect();
		return view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
	}

	/** Taps the view as a finger does, once the screen has settled and it shows whole: whatever lies on top there takes the tap. */
	static void tap(View view) {
		settle();
		assertTrue(showsWhole(view));
		touch(view, 0);
	}
}
