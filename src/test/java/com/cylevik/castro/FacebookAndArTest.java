/*
 * Checks three screens: the Facebook page's WebView loads the shop's page and turns a load error
 * into a toast, the AR loader starts the Rentatix launch action and finishes, and choosing AR from
 * home's menu with no active network leaves the loader showing an error dialog whose OK finishes
 * it without starting anything.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.rentatix.rentatix.RentatixCustomIntentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FacebookAndArTest extends ShopTest {

	@Test
	public void facebookPageLoadsAndAnErrorShowsTheToast() {
		FacebookActivity page = Robolectric.buildActivity(FacebookActivity.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView1);
		assertEquals("https://www.facebook.com/example.shop", shadowOf(web).getLastLoadedUrl());
		// The shadow WebView loads nothing, so the test calls the page's WebViewClient itself with
		// error code -2; the toast must show the description after its fixed prefix.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.facebook.com/example.shop");
		assertEquals("Error loading page: net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void arLoaderStartsTheArIntentAndFinishes() {
		LoaderSplashScreen loader = Robolectric.buildActivity(LoaderSplashScreen.class).setup().get();
		assertEquals(RentatixCustomIntentFactory.ACTION_LAUNCH, shadowOf(loader).getNextStartedActivity().getAction());
		assertTrue(loader.isFinishing());
	}

	@Test
	public void arPreloadFailureFromTheMenuShowsTheErrorDialogAndOkFinishes() {
		loadCategories();
		CastroActivity home = Robolectric.buildActivity(CastroActivity.class).setup().get();
		// With no active network, the loader started by the menu item below shows the error dialog
		// instead of the AR intent.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(home).clickMenuItem(R.id.menu_ar);
		LoaderSplashScreen loader = Robolectric.buildActivity(LoaderSplashScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Error starting Rentatix", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(loader::isFinishing);
		assertEquals(null, shadowOf(loader).getNextStartedActivity());
	}
}
