/*
 * Drives the favorites flow from the product details screen: each test stores a client id in
 * castroPrefs, then opens the details of category 11. Hearting two products fills the static
 * CastroApplication.favorites, which ShopTest clears before each test. The list shows them in grid
 * and list form, and removing both from a favorite's screen leaves the list empty. Client id -1
 * only toasts, and the share button's toast carries the image URL.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cylevik.castro.models.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends ShopTest {

	/**
	 * The id is committed before openDetails builds the screen, which opens on product index 0.
	 */
	private ProductDetailsActivity details(int clientId) {
		app.getSharedPreferences("castroPrefs", 0).edit().putInt("clientId", clientId).commit();
		return openDetails(0);
	}

	private static int heart(ImageView favoriteBtn) {
		// Tells the empty heart from the red one by the resource id its drawable was created from.
		return shadowOf(favoriteBtn.getDrawable()).getCreatedFromResId();
	}

	/**
	 * A null list, as ShopTest leaves it, counts as not favored; otherwise the list is scanned for
	 * the product id.
	 */
	private static boolean favored(int productId) {
		if (CastroApplication.favorites == null) {
			return false;
		}
		for (Product product : CastroApplication.favorites) {
			if (product.getProductID() == productId) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void favoritesAddListPageAndRemovingTheLastEmptiesTheList() {
		ProductDetailsActivity details = details(501);
		final ImageView heart = (ImageView) details.findViewById(R.id.favoriteBtn);
		ViewGroup row = (ViewGroup) details.findViewById(R.id.buttonsWrap);
		assertEquals(R.drawable.info_castro_favorite_btn, heart(heart));
		tap(heart);
		// Favoring runs in the background, so the main looper is idled until 1001 shows in the
		// static list, for up to 15 seconds.
		waitFor(() -> favored(1001));
		assertEquals(R.drawable.info_castro_favorite_btn_red, heart(heart));
		// The sixth button in the row moves the screen to product 1002, which the next heart tap
		// favors.
		tap(row.getChildAt(5));
		tap(heart);
		waitFor(() -> favored(1002));

		ActivityController<FavoritesListActivity> listController = Robolectric.buildActivity(FavoritesListActivity.class).setup();
		FavoritesListActivity list = listController.get();
		GridView grid = (GridView) list.findViewById(R.id.productGrid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.GONE, list.findViewById(R.id.buyBtn).getVisibility());
		shadowOf(list).clickMenuItem(R.id.menu_list_display);
		assertEquals(1, ((ViewFlipper) list.findViewById(R.id.productFlipper)).getDisplayedChild());
		assertEquals(2, ((ListView) list.findViewById(R.id.productList)).getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(FavoriteDetailsActivity.class.getName(), open.getComponent().getClassName());
		// The list is paused, saved and stopped as it would be under the favorite screen; the
		// restart below brings it back.
		listController.pause().saveInstanceState(new Bundle()).stop();

		// Product 1002 has more colours than the screen's five buttons.
		FavoriteDetailsActivity favorite = Robolectric.buildActivity(FavoriteDetailsActivity.class, open).setup().get();
		assertEquals(CastroApplication.IMAGE_URL + "p1002.png", favorite.findViewById(R.id.productImage).getTag());
		ImageView firstColor = (ImageView) favorite.findViewById(R.id.colorBtn);
		tap(firstColor);
		// After the first colour tap, colorBtn5 shows and colorBtn6 stays gone.
		assertEquals(View.VISIBLE, favorite.findViewById(R.id.colorBtn5).getVisibility());
		assertEquals(View.GONE, favorite.findViewById(R.id.colorBtn6).getVisibility());
		tap(firstColor);
		ViewGroup favoriteRow = (ViewGroup) favorite.findViewById(R.id.buttonsWrap);
		tap(favoriteRow.getChildAt(0));
		assertEquals(CastroApplication.IMAGE_URL + "p1001.png", favorite.findViewById(R.id.productImage).getTag());
		tap(firstColor);
		tap(favorite.findViewById(R.id.colorBtn3));
		assertEquals(CastroApplication.IMAGE_URL + "p1001c.png", favorite.findViewById(R.id.productImage).getTag());
		tap(favorite.findViewById(R.id.moreBtn));
		assertEquals(1, ((ViewFlipper) favorite.findViewById(R.id.detailsFlipper2)).getDisplayedChild());
		// This back press leaves the more page shown above, and the screen stays open for the
		// heart taps below.
		favorite.dispatchKeyEvent(BACK);

		final ImageView favoriteHeart = (ImageView) favorite.findViewById(R.id.favoriteBtn);
		assertEquals(R.drawable.info_castro_favorite_btn_red, heart(favoriteHeart));
		tap(favoriteHeart);
		waitFor(() -> !favored(1001));
		assertEquals(R.drawable.info_castro_favorite_btn, heart(favoriteHeart));
		// With 1001 removed, the sixth row button reaches 1002, and removing it too empties the
		// list.
		tap(favoriteRow.getChildAt(5));
		tap(favoriteHeart);
		waitFor(() -> CastroApplication.favorites.isEmpty());
		favorite.dispatchKeyEvent(BACK);
		assertTrue(favorite.isFinishing());
		// The grid found before the stop must now count 0, so the list refreshes the favorites
		// when it returns.
		listController.restart().resume();
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void clientIdMinusOneOnlyShowsTheToast() {
		ProductDetailsActivity details = details(-1);
		// With clientId -1 a heart tap only toasts, and the heart stays empty.
		tap(details.findViewById(R.id.favoriteBtn));
		assertEquals("לא ניתן לשנות מועדפים כרגע, אנא הפעל מחדש את האפליקציה", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.info_castro_favorite_btn, heart((ImageView) details.findViewById(R.id.favoriteBtn)));
	}

	@Test
	public void shareReachesFacebookWithTheImageUrl() {
		tap(details(502).findViewById(R.id.likeBtn));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(CastroApplication.IMAGE_URL + "p1001.png"));
	}
}
