/*
 * Robolectric tests that follow the catalog from subcategory groups to product lists to product
 * details, using the shop data and helpers of ShopTest. They assert on started intents and their
 * extras, adapter counts, flipper positions, price text and strike-through. They also check what
 * each screen does when the category cache is empty, when the activity is recreated or rotated
 * while loading, and when the service answers with nothing. Several tests clear app.mainCategories
 * first so the screens have to fetch the categories themselves.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cylevik.castro.models.Category;
import com.cylevik.castro.models.Product;
import com.cylevik.castro.utils.ArraylistFinder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CatalogTest extends ShopTest {

	/**
	 * Starts the subcategory screen for the main category at this position in the list, with a
	 * label; setup runs it through create, start and resume.
	 */
	private ActivityController<SubcategoryListActivity> subcategories(int index) {
		Intent intent = new Intent(app, SubcategoryListActivity.class).putExtra("parentCategoryIndex", index)
				.putExtra("categoryLabel", "נשים");
		return Robolectric.buildActivity(SubcategoryListActivity.class, intent).setup();
	}

	@Test
	public void subcategoriesOpenProductListsAndSurviveRecreation() {
		loadCategories();
		ActivityController<SubcategoryListActivity> controller = subcategories(0);
		SubcategoryListActivity list = controller.get();
		ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.catalogList);
		// Main category 0 has two groups in the test data.
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());

		// Group 0 opens as a category of its own: clicking it starts a screen whose category extra
		// has id 11.
		groups.performItemClick(null, 0, 0);
		Category leaf = shadowOf(list).getNextStartedActivity().getParcelableExtra("category");
		assertEquals(11, leaf.getCategoryID());

		// With group 1 expanded, the flat positions are group 0, group 1, then its children at 2
		// and 3. So position 3 is its second child, id 122.
		groups.expandGroup(1);
		groups.performItemClick(null, 3, 0);
		Category child = shadowOf(list).getNextStartedActivity().getParcelableExtra("category");
		assertEquals(122, child.getCategoryID());

		// recreate builds a new activity from the saved state, so the views are looked up again,
		// and both the group count and the label must survive.
		list = controller.recreate().get();
		groups = (ExpandableListView) list.findViewById(R.id.catalogList);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		assertEquals("נשים", ((TextView) list.findViewById(R.id.categoryLabel)).getText().toString());
	}

	@Test
	public void subcategoriesFetchTheCategoriesWhenTheCacheIsEmpty() {
		// With the cache empty the screen has to fetch the categories; main category 1 has one
		// group.
		app.mainCategories.clear();
		final ExpandableListView groups = (ExpandableListView) subcategories(1).get().findViewById(R.id.catalogList);
		// The adapter only appears once the asynchronous answer arrives, so the test polls for it.
		waitFor(() -> groups.getExpandableListAdapter() != null);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void subcategoriesRotatedWhileLoadingFetchAgain() throws Exception {
		app.mainCategories.clear();
		Intent intent = new Intent(app, SubcategoryListActivity.class).putExtra("parentCategoryIndex", 1).putExtra("categoryLabel", "גברים");
		// Rotating before the answer arrives must still end with a filled list, with the same
		// single group as without rotation.
		final ExpandableListView groups = (ExpandableListView) rotatedWhileLoading(SubcategoryListActivity.class, intent).findViewById(R.id.catalogList);
		waitFor(() -> groups.getExpandableListAdapter() != null);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
	}

	private ProductListActivity productList(int categoryId) {
		loadCategories();
		// The category goes in as a parcelable extra taken from the loaded tree.
		Intent intent = new Intent(app, ProductListActivity.class).putExtra("category", ArraylistFinder.findCategoryById(categoryId));
		return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
	}

	@Test
	public void productListShowsGridAndListAndTheBuyButton() {
		final ProductListActivity list = productList(11);
		final GridView grid = (GridView) list.findViewById(R.id.productGrid);
		waitFor(() -> grid.getAdapter() != null);
		// Category 11 holds two products; the flipper shows the grid at child 0 and the list at
		// child 1.
		assertEquals(2, grid.getAdapter().getCount());
		ViewFlipper flipper = (ViewFlipper) list.findViewById(R.id.productFlipper);
		assertEquals(0, flipper.getDisplayedChild());
		shadowOf(list).clickMenuItem(R.id.menu_list_display);
		assertEquals(1, flipper.getDisplayedChild());
		shadowOf(list).clickMenuItem(R.id.menu_grid_display);
		assertEquals(0, flipper.getDisplayedChild());

		// Category 11 has a buy link, so the button shows, and a click starts a view of that
		// address.
		View buy = list.findViewById(R.id.buyBtn);
		assertEquals(View.VISIBLE, buy.getVisibility());
		buy.performClick();
		assertEquals("http://shop-vendor.example/buy/dresses", shadowOf(list).getNextStartedActivity().getDataString());

		// Opening the second product passes index 1 and category id 11 to the details screen.
		grid.performItemClick(null, 1, 1);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1, details.getIntExtra("productIndexToShow", -1));
		assertEquals(11, details.getIntExtra("categoryId", -1));
	}

	@Test
	public void productListRotatedWhileLoadingFetchesAgainAndTakesTheDisplayMenu() throws Exception {
		loadCategories();
		Intent intent = new Intent(app, ProductListActivity.class).putExtra("category", ArraylistFinder.findCategoryById(11));
		ProductListActivity list = rotatedWhileLoading(ProductListActivity.class, intent);
		// The list display is chosen before the products arrive, and the flipper must still show
		// the list afterwards.
		shadowOf(list).clickMenuItem(R.id.menu_list_display);
		final ListView rows = (ListView) list.findViewById(R.id.productList);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(1, ((ViewFlipper) list.findViewById(R.id.productFlipper)).getDisplayedChild());
		// Row 1 is the second product; its two season prices show with two decimals and the
		// currency suffix from formatPrice.
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("79.95 ש\"ח ", ((TextView) second.findViewById(R.id.season1price)).getText().toString());
		assertEquals("59.90 ש\"ח ", ((TextView) second.findViewById(R.id.season2Price)).getText().toString());
	}

	@Test
	public void productListWithoutBindUrlHidesBuyAndAnUnknownCategoryShowsTheDialog() {
		// Category 121 has no buy link, so its button is gone.
		assertEquals(View.GONE, productList(121).findViewById(R.id.buyBtn).getVisibility());
		Category unknown = ArraylistFinder.findCategoryById(121);
		// This renames the cached category object itself to 999, an id the service returns no
		// products for, so the list fetch fails.
		unknown.setCategoryID(999);
		final ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class,
				new Intent(app, ProductListActivity.class).putExtra("category", unknown)).setup().get();
		// The loading dialog shows first; the disconnected dialog follows the answer.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(list::isFinishing);
	}

	/**
	 * True when the strike-through bit is set in the text's paint flags.
	 */
	private static boolean struck(TextView price) {
		return (price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	@Test
	public void detailsFetchDetailedDataOnceAndShowItInTheDrawer() {
		ProductDetailsActivity details = openDetails(1);
		// After the details screen fetched its data, the product in the cached category carries
		// the detailed fields: a model code and twelve variants.
		Product cached = ArraylistFinder.findCategoryById(11).getProductsList().get(1);
		assertEquals("D-1002", cached.getModelCode());
		assertEquals(12, cached.getVariants().size());

		// The info button opens the drawer; the description, laundry and collection rows stay
		// hidden for this product.
		tap(details.findViewById(R.id.infoBtn));
		assertEquals("מס' קטלוגי: D-1002", ((TextView) details.findViewById(R.id.catalogNumber)).getText().toString());
		assertEquals(View.GONE, details.findViewById(R.id.prodDesc).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.laundryInfo).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.collectionName).getVisibility());
		// For this product the current, internet and season 1 prices are struck through, and only
		// the season 2 price is plain.
		assertTrue(struck((TextView) details.findViewById(R.id.currentPrice)));
		assertTrue(struck((TextView) details.findViewById(R.id.internetPrice)));
		assertTrue(struck((TextView) details.findViewById(R.id.season1price)));
		assertTrue(!struck((TextView) details.findViewById(R.id.season2Price)));
		assertEquals("59.90 ש\"ח ", ((TextView) details.findViewById(R.id.season2Price)).getText().toString());
		assertEquals("79.95 ש\"ח ", ((TextView) details.findViewById(R.id.season1price)).getText().toString());

		// A second visit finds the detailed list in the category and fetches nothing.
		shop.stop();
		try {
			// The items extra hands over the cached list, which already holds the detailed
			// products.
			Intent again = new Intent(app, ProductDetailsActivity.class).putExtra("categoryId", 11)
					.putExtra("productIndexToShow", 0).putExtra("items", ArraylistFinder.findCategoryById(11).getProductsList());
			ProductDetailsActivity second = Robolectric.buildActivity(ProductDetailsActivity.class, again).setup().get();
			tap(second.findViewById(R.id.infoBtn));
			assertEquals("מס' קטלוגי: D-1001", ((TextView) second.findViewById(R.id.catalogNumber)).getText().toString());
			// Product 0 shows a different strike pattern: the current price is struck and the
			// internet price is plain.
			assertTrue(struck((TextView) second.findViewById(R.id.currentPrice)));
			assertTrue(!struck((TextView) second.findViewById(R.id.internetPrice)));
		} finally {
			shop = null;
		}
	}

	@Test
	public void detailsBroughtBackFromAParcelKeepTheCollection() {
		ProductDetailsActivity details = openDetails(0);
		Bundle saved = new Bundle();
		// A second controller on the same intent runs through to destroy, filling the bundle on
		// the way.
		Robolectric.buildActivity(ProductDetailsActivity.class, details.getIntent()).setup().pause().saveInstanceState(saved).stop().destroy();
		Parcel parcel = Parcel.obtain();
		// Writing the bundle into a real Parcel and reading it back with the app's class loader
		// makes the models go through their Parcelable code.
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		ProductDetailsActivity restored = Robolectric.buildActivity(ProductDetailsActivity.class, details.getIntent())
				.setup(parcel.readBundle(app.getClassLoader())).get();
		tap(restored.findViewById(R.id.infoBtn));
		assertEquals("קולקציה: קיץ 2026", ((TextView) restored.findViewById(R.id.collectionName)).getText().toString());
	}

	@Test
	public void detailsPageVariantsAndExtrasAndBackStepsOut() {
		ProductDetailsActivity details = openDetails(0);
		ImageView first = (ImageView) details.findViewById(R.id.colorBtn);
		// Tapping the first colour opens the column. Product 0 has colours up to the third button,
		// so the fourth stays gone.
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.colorBtn2).getVisibility());
		tap(first);
		assertEquals(View.VISIBLE, details.findViewById(R.id.colorBtn3).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.colorBtn4).getVisibility());
		tap(details.findViewById(R.id.colorBtn2));
		// Picking the second colour swaps the main image to that variant and hides the picked
		// button.
		assertEquals(CastroApplication.IMAGE_URL + "p1001b.png", details.findViewById(R.id.productImage).getTag());
		assertEquals(View.GONE, details.findViewById(R.id.colorBtn2).getVisibility());

		ViewFlipper flipper = (ViewFlipper) details.findViewById(R.id.detailsFlipper2);
		// More flips to child 1, the grid of extra images. A grid click flips to child 2 with that
		// image enlarged, and each BACK steps one child back.
		tap(details.findViewById(R.id.moreBtn));
		assertEquals(1, flipper.getDisplayedChild());
		GridView extras = (GridView) details.findViewById(R.id.extraImagesGrid);
		assertEquals(2, extras.getAdapter().getCount());
		extras.performItemClick(null, 1, 1);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(CastroApplication.IMAGE_URL + "p1001b.png", details.findViewById(R.id.extraImage).getTag());
		tap(((ViewGroup) ((ViewGroup) details.findViewById(R.id.extraZoomLayout)).getChildAt(1)).getChildAt(0));
		details.dispatchKeyEvent(BACK);
		assertEquals(1, flipper.getDisplayedChild());
		details.dispatchKeyEvent(BACK);
		assertEquals(0, flipper.getDisplayedChild());

		long t = SystemClock.uptimeMillis();
		// A drag from x 400 to x 100 within 40 ms is fed straight to onTouchEvent as a horizontal
		// swipe.
		details.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		details.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
		details.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
		tap(details.findViewById(R.id.infoBtn));
		assertEquals("שמלת קיץ", ((TextView) details.findViewById(R.id.productTitle)).getText().toString());
		// The info drawer is open, so the first BACK only closes it and the second finishes the
		// screen.
		details.dispatchKeyEvent(BACK);
		settle();
		assertTrue(!details.isFinishing());
		details.dispatchKeyEvent(BACK);
		assertTrue(details.isFinishing());
	}

	@Test
	public void detailsWithoutCachedCategoriesTakeTapsOnEveryControlAndColour() {
		// Walks the whole path with an empty cache, starting each next screen from the intent the
		// previous one started.
		app.mainCategories.clear();
		SubcategoryListActivity subcategories = subcategories(0).get();
		final ExpandableListView groups = (ExpandableListView) subcategories.findViewById(R.id.catalogList);
		waitFor(() -> groups.getExpandableListAdapter() != null);
		groups.performItemClick(null, 0, 0);
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, shadowOf(subcategories).getNextStartedActivity()).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.productGrid);
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, 1, 1);
		final ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		final ImageView firstColor = (ImageView) details.findViewById(R.id.colorBtn);
		// The colour button only shows once the detailed products have arrived.
		waitFor(() -> firstColor.isShown());
		ViewGroup row = (ViewGroup) details.findViewById(R.id.buttonsWrap);
		TextView catalogNumber = (TextView) details.findViewById(R.id.catalogNumber);

		tap(row.getChildAt(0));
		tap(details.findViewById(R.id.infoBtn));
		assertEquals("מס' קטלוגי: D-1001", catalogNumber.getText().toString());
		SlidingDrawer drawer = (SlidingDrawer) details.findViewById(R.id.infoDrawer);
		assertTrue(drawer.isOpened());
		details.dispatchKeyEvent(BACK);
		settle();
		assertTrue(!drawer.isOpened() && !details.isFinishing());
		tap(row.getChildAt(5));
		tap(details.findViewById(R.id.likeBtn));
		// The like button's toast carries a full image address under IMAGE_URL.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(CastroApplication.IMAGE_URL + "p1002.png"));
		tap(details.findViewById(R.id.favoriteBtn));
		// Adding a favourite updates CastroApplication.favorites asynchronously, and it must end
		// with one item.
		waitFor(() -> CastroApplication.favorites != null && CastroApplication.favorites.size() == 1);
		tap(details.findViewById(R.id.moreBtn));
		ViewFlipper flipper = (ViewFlipper) details.findViewById(R.id.detailsFlipper2);
		assertEquals(1, flipper.getDisplayedChild());
		details.dispatchKeyEvent(BACK);
		assertEquals(0, flipper.getDisplayedChild());

		// Each of the twelve colours: open the column, drag it when the colour lies below, tap it.
		View column = (View) details.findViewById(R.id.colorsWrap).getParent();
		// colorBtn is the button each pass taps to open the column; these ids are the other
		// eleven.
		int[] colors = { R.id.colorBtn2, R.id.colorBtn3, R.id.colorBtn4, R.id.colorBtn5, R.id.colorBtn6, R.id.colorBtn7,
				R.id.colorBtn8, R.id.colorBtn9, R.id.colorBtn10, R.id.colorBtn11, R.id.colorBtn12 };
		for (int id : colors) {
			tap(firstColor);
			ImageView color = (ImageView) details.findViewById(id);
			// A colour lower in the column than the screen shows is reached by dragging the column
			// up by its own height.
			if (!showsWhole(color)) {
				touch(column, -column.getHeight());
			}
			Drawable picked = color.getDrawable();
			tap(color);
			// The picked colour's drawable moves to the first button, and the picked button hides.
			assertSame(picked, firstColor.getDrawable());
			assertEquals(View.GONE, color.getVisibility());
		}
		tap(details.findViewById(R.id.infoBtn));
		assertEquals("מס' קטלוגי: D-1002", catalogNumber.getText().toString());
	}
}
