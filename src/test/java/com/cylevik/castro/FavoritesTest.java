package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

	private ProductDetailsActivity details(int clientId) {
		app.getSharedPreferences("castroPrefs", 0).edit().putInt("clientId", clientId).commit();
		return openDetails(0);
	}

	private static int heart(ImageView favoriteBtn) {
		return shadowOf(favoriteBtn.getDrawable()).getCreatedFromResId();
	}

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
	public void favoriteToggleAddsListsAndRemoves() {
		ProductDetailsActivity details = details(501);
		final ImageView heart = (ImageView) details.findViewById(R.id.favoriteBtn);
		assertEquals(R.drawable.info_castro_favorite_btn, heart(heart));
		details.toggleFavorite(null);
		waitFor(() -> favored(1001));
		assertEquals(R.drawable.info_castro_favorite_btn_red, heart(heart));

		ActivityController<FavoritesListActivity> listController = Robolectric.buildActivity(FavoritesListActivity.class).setup();
		FavoritesListActivity list = listController.get();
		GridView grid = (GridView) list.findViewById(R.id.productGrid);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(View.GONE, list.findViewById(R.id.buyBtn).getVisibility());
		shadowOf(list).clickMenuItem(R.id.menu_list_display);
		assertEquals(1, ((ViewFlipper) list.findViewById(R.id.productFlipper)).getDisplayedChild());
		assertEquals(1, ((ListView) list.findViewById(R.id.productList)).getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(FavoriteDetailsActivity.class.getName(), open.getComponent().getClassName());

		FavoriteDetailsActivity favorite = Robolectric.buildActivity(FavoriteDetailsActivity.class, open).setup().get();
		assertEquals(CastroApplication.IMAGE_URL + "p1001.png", favorite.findViewById(R.id.productImage).getTag());
		favorite.pickVariant1(null);
		assertEquals(View.VISIBLE, favorite.findViewById(R.id.colorBtn3).getVisibility());
		favorite.pickVariant3(null);
		assertEquals(CastroApplication.IMAGE_URL + "p1001c.png", favorite.findViewById(R.id.productImage).getTag());
		favorite.showMoreImages(null);
		assertEquals(1, ((ViewFlipper) favorite.findViewById(R.id.detailsFlipper2)).getDisplayedChild());

		final ImageView favoriteHeart = (ImageView) favorite.findViewById(R.id.favoriteBtn);
		assertEquals(R.drawable.info_castro_favorite_btn_red, heart(favoriteHeart));
		favorite.toggleFavorite(null);
		waitFor(() -> !favored(1001));
		assertEquals(R.drawable.info_castro_favorite_btn, heart(favoriteHeart));
	}

	@Test
	public void clientIdMinusOneOnlyShowsTheToast() {
		ProductDetailsActivity details = details(-1);
		details.toggleFavorite(null);
		assertEquals("לא ניתן לשנות מועדפים כרגע, אנא הפעל מחדש את האפליקציה", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.info_castro_favorite_btn, heart((ImageView) details.findViewById(R.id.favoriteBtn)));
	}

	@Test
	public void shareReachesFacebookWithTheImageUrl() {
		details(502).publishProductOnFacebook(null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(CastroApplication.IMAGE_URL + "p1001.png"));
	}
}
