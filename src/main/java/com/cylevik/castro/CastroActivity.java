/*
 * Shows the main categories as swipeable pages and sends the options menu to the app's other
 * screens. The pager reads the category list cached in CastroApplication once, in onCreate, and
 * builds each page lazily through createPage when the adapter asks for that position. The
 * category's type id chooses the fragment. AR pages get this activity as their ARListener, so
 * their startAR calls come back here.
 */
package com.cylevik.castro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.cylevik.castro.fragments.ARFragment;
import com.cylevik.castro.fragments.ArticleFragment;
import com.cylevik.castro.fragments.CatalogFragment;
import com.cylevik.castro.fragments.LinkFragment;
import com.cylevik.castro.models.Category;

import java.util.ArrayList;

/**
 * Home screen: one page per main category. The category's type id picks the page: subcategories,
 * an article, an external link or augmented reality.
 */
public class CastroActivity extends FragmentActivity implements ARListener {
	/**
	 * Type ids as the categories carry them. TYPE_CATALOG has no case of its own in createPage, so
	 * it reaches the catalog page through the default branch, like any unknown id.
	 */
	public static final int TYPE_CATALOG = 1;
	public static final int TYPE_ARTICLE = 2;
	public static final int TYPE_LINK = 3;
	public static final int TYPE_AR = 4;

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The adapter keeps this list object, so a later setMainCategories call that swaps in
		// another list does not reach this pager.
		final ArrayList<Category> categories = CastroApplication.getInstance().mainCategories;
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return createPage(categories.get(position), position);
			}

			@Override
			public int getCount() {
				return categories.size();
			}
		});
	}

	private Fragment createPage(Category category, int index) {
		switch (category.getCategoryTypeID()) {
		case TYPE_ARTICLE:
			return ArticleFragment.newInstance(category);
		case TYPE_LINK:
			return LinkFragment.newInstance(category);
		case TYPE_AR:
			return ARFragment.newInstance(category, this);
		default:
			// Catalog pages prefer the A image and fall back to the plain image when A is null or
			// empty; for example, A "" and image "x.png" gives "x.png".
			String image = category.getCategoryImageA();
			if (image == null || image.equals("")) {
				image = category.getCategoryImage();
			}
			return CatalogFragment.newInstance(image, index, category.getCategoryName());
		}
	}

	@Override
	public void startAR(String link) {
		Intent i = new Intent();
		i.setClass(this, LoaderSplashScreen.class);
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main_menu, menu);
		// The grid and list display items are dropped from the inflated menu, since this screen
		// has no product list to switch.
		menu.removeItem(R.id.menu_list_display);
		menu.removeItem(R.id.menu_grid_display);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent();
		switch (item.getItemId()) {
		case R.id.menu_home:
			i.setClass(this, CastroActivity.class);
			break;
		case R.id.menu_whats_new:
			i.setClass(this, WhatsNewActivity.class);
			break;
		case R.id.menu_facebook:
			i.setClass(this, FacebookActivity.class);
			break;
		case R.id.menu_favorittes:
			i.setClass(this, FavoritesListActivity.class);
			break;
		case R.id.menu_stores:
			i.setClass(this, StoresActivity.class);
			break;
		case R.id.menu_ar:
			i.setClass(this, LoaderSplashScreen.class);
			break;
		// Unknown items are consumed without starting anything, so the intent with no class never
		// goes out. menu_home starts a fresh CastroActivity even from this one.
		default:
			return true;
		}
		startActivity(i);
		return true;
	}
}
