/*
 * Checks home's ViewPager against the five main categories: each page's fragment class follows its
 * category's type, and tapping a page starts its target, which is the subcategory list, an article
 * search, a view intent for a video link or the AR loader. The taps run once, then again after the
 * activity is recreated, with home's state saved after each tap. A second test clicks each options
 * menu item and checks the activity it starts.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cylevik.castro.fragments.ARFragment;
import com.cylevik.castro.fragments.ArticleFragment;
import com.cylevik.castro.fragments.CatalogFragment;
import com.cylevik.castro.fragments.LinkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends ShopTest {

	/** Taps page i; its target covers home, so the host saves home's state, then back returns. */
	private static Intent openAndComeBack(ActivityController<CastroActivity> controller, int i) {
		Intent target = clickPage(controller.get(), i);
		// Home is paused, saved and stopped as when the target covers it, then restarted, so every
		// later tap and check meets fragments that have been through saved state.
		controller.pause().saveInstanceState(new Bundle()).stop().restart().resume();
		return target;
	}

	/** Taps each page and checks its target, with home's state saved in between. */
	private void openEachTarget(ActivityController<CastroActivity> controller) {
		Intent subcategories = openAndComeBack(controller, 1);
		assertEquals(SubcategoryListActivity.class.getName(), subcategories.getComponent().getClassName());
		// The subcategory intent carries the page's index and its category's label.
		assertEquals(1, subcategories.getIntExtra("parentCategoryIndex", -1));
		assertEquals("גברים", subcategories.getStringExtra("categoryLabel"));

		Intent article = openAndComeBack(controller, 2);
		assertEquals("ISSEARCH", article.getStringExtra("mode"));
		assertEquals(102, article.getIntExtra("articleId", 0));

		Intent link = openAndComeBack(controller, 3);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The link's query string keeps both parameters in the view intent's data.
		assertEquals("http://www.youtube.com/watch?v=abc123&t=5", link.getDataString());

		Intent ar = openAndComeBack(controller, 4);
		assertEquals(LoaderSplashScreen.class.getName(), ar.getComponent().getClassName());
	}

	@Test
	public void pagesFollowTheCategoryTypesAndOpenTheirTargetsAfterSaveAndRotation() {
		loadCategories();
		ActivityController<CastroActivity> controller = Robolectric.buildActivity(CastroActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		Class<?>[] types = { CatalogFragment.class, CatalogFragment.class, ArticleFragment.class, LinkFragment.class, ARFragment.class };
		assertEquals(types.length, pager.getAdapter().getCount());
		openEachTarget(controller);
		for (int i = 0; i < types.length; i++) {
			// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and
			// the position, so each page is found by that tag after the taps.
			assertEquals(types[i], controller.get().getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getClass());
		}
		// recreate rebuilds home as a rotation would, and the second round shows the restored
		// pages still open their targets.
		controller.recreate();
		openEachTarget(controller);
	}

	@Test
	public void optionsMenuOpensEachScreen() {
		loadCategories();
		CastroActivity home = Robolectric.buildActivity(CastroActivity.class).setup().get();
		int[] items = { R.id.menu_home, R.id.menu_whats_new, R.id.menu_facebook, R.id.menu_favorittes, R.id.menu_stores, R.id.menu_ar };
		Class<?>[] screens = { CastroActivity.class, WhatsNewActivity.class, FacebookActivity.class, FavoritesListActivity.class,
				StoresActivity.class, LoaderSplashScreen.class };
		for (int i = 0; i < items.length; i++) {
			shadowOf(home).clickMenuItem(items[i]);
			// getNextStartedActivity pops the intent, so each check sees only the intent that its
			// own item started; menu_home starts CastroActivity again.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
