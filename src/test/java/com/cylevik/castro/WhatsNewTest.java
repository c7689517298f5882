/*
 * Robolectric tests of WhatsNewActivity's article list: how each row shows its description and
 * link indicator, and what a click does for each kind of article. A click either shows the text
 * view, starts an activity for an outside address, or renders HTML into the web view. open builds
 * the activity from the given intent and waits for the list's adapter, so rows are read only after
 * the articles are in.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WhatsNewTest extends ShopTest {

	private WhatsNewActivity open(Intent intent) {
		WhatsNewActivity news = Robolectric.buildActivity(WhatsNewActivity.class, intent).setup().get();
		final ListView list = (ListView) news.findViewById(R.id.articleList);
		waitFor(() -> list.getAdapter() != null);
		return news;
	}

	@Test
	public void articlesOpenByTheirLinkType() {
		WhatsNewActivity news = open(new Intent(app, WhatsNewActivity.class));
		ListView list = (ListView) news.findViewById(R.id.articleList);
		ListAdapter adapter = list.getAdapter();
		assertEquals(4, adapter.getCount());
		// Row 1 hides its description (INVISIBLE keeps its space) and drops the link indicator
		// (GONE); row 3 shows both, and its description holds the fixed text asserted.
		View second = adapter.getView(1, null, list);
		assertEquals(View.INVISIBLE, second.findViewById(R.id.newsDesc).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.linkIndicator).getVisibility());
		View fourth = adapter.getView(3, null, list);
		assertEquals("צפו עכשיו", ((TextView) fourth.findViewById(R.id.newsDesc)).getText().toString());
		assertEquals(View.VISIBLE, fourth.findViewById(R.id.linkIndicator).getVisibility());

		ViewFlipper flipper = (ViewFlipper) news.findViewById(R.id.articleFlipper);
		// Article 0 opens the text view, child 1. BACK is consumed and returns to the list rather
		// than leaving the activity.
		list.performItemClick(null, 0, 0);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("מערכת קסטרו", ((TextView) news.findViewById(R.id.articlePublisher)).getText().toString());
		assertTrue(news.dispatchKeyEvent(BACK));
		assertEquals(0, flipper.getDisplayedChild());

		// Articles 2 and 3 are links: each click starts an activity whose data is the article's
		// address, read from the shadow's queue of started intents in click order.
		list.performItemClick(null, 2, 2);
		assertEquals("http://shop-vendor.example/sales", shadowOf(news).getNextStartedActivity().getDataString());
		list.performItemClick(null, 3, 3);
		assertEquals("http://www.youtube.com/watch?v=show2026", shadowOf(news).getNextStartedActivity().getDataString());

		// Article 1 renders HTML into the web view, child 2. Its video appears as a linked
		// thumbnail with the asset play button, and the HTML holds no iframe.
		list.performItemClick(null, 1, 1);
		assertEquals(2, flipper.getDisplayedChild());
		String html = shadowOf((WebView) news.findViewById(R.id.articleWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<a href=\"http://www.youtube.com/embed/XyZ123abc?rel=0\""));
		assertTrue(html.contains("http://img.youtube.com/vi/XyZ123abc/1.jpg"));
		assertTrue(html.contains("file:///android_asset/play_button.png"));
		assertTrue(!html.contains("<iframe"));
	}

	@Test
	public void rotatedWhileLoadingFetchesAgain() throws Exception {
		// The replacement activity after a rotation mid-load has to fetch again and fill the list
		// with all four articles.
		final ListView list = (ListView) rotatedWhileLoading(WhatsNewActivity.class, null).findViewById(R.id.articleList);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void homesArticlePageShowsTheArticleAtOnceAndBackCloses() {
		// Opened from page 2 of the home screen, the activity goes straight to the web view with
		// that article loaded, and BACK then finishes the activity instead of showing the list.
		loadCategories();
		CastroActivity home = Robolectric.buildActivity(CastroActivity.class).setup().get();
		WhatsNewActivity news = open(clickPage(home, 2));
		assertEquals(2, ((ViewFlipper) news.findViewById(R.id.articleFlipper)).getDisplayedChild());
		assertTrue(shadowOf((WebView) news.findViewById(R.id.articleWebView)).getLastLoadDataWithBaseURL().data.contains("מאחורי הקלעים"));
		news.dispatchKeyEvent(BACK);
		assertTrue(news.isFinishing());
	}

	@Test
	public void noArticleListShowsTheDisconnectedDialog() {
		okQuitsWithoutTheShop(WhatsNewActivity.class);
	}
}
