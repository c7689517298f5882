/*
 * Shows the subcategories of one main category in an expandable list, and opens the product list
 * for the category the user picks. The main category list comes from one of three sources: the
 * saved bundle, the application's cached list, or a fetch that reports back through
 * jsonTaskCallback. Whichever source supplies the list, it is passed to initData along with the
 * parent index taken from the intent. Groups without children open their products on a tap, while
 * each child row opens its own products. The options menu starts the app's other screens.
 */
package com.cylevik.castro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylevik.castro.adapters.ExpandableCategoryAdapter;
import com.cylevik.castro.models.Category;
import com.cylevik.castro.models.CategoryResponse;
import com.cylevik.moblib.helpers.DialogHelper;
import com.cylevik.moblib.json.JsonTaskCallback;

import java.util.ArrayList;

public class SubcategoryListActivity extends BaseCastroActivity implements
		JsonTaskCallback {
	ExpandableListView catalogList;
	TextView categoryLabel;
	/**
	 * Position of the chosen main category in mainCats; -1 when the intent carries no index.
	 */
	private int parentIndex;
	/**
	 * Null until one of the sources in onCreate or the fetch callback supplies it; only the entry
	 * at parentIndex is ever read.
	 */
	private ArrayList<Category> mainCats;
	/**
	 * Created only on the fetch path, so jsonTaskCallback is the one place that hides it.
	 */
	private ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subcategory_list);

		initControls();

		Intent intent = getIntent();
		parentIndex = intent.getIntExtra("parentCategoryIndex", -1);
		categoryLabel.setText(intent.getStringExtra("categoryLabel"));
		categoryLabel.setTypeface(app.tfReg);
		// After recreation, the list, index and label are restored from the bundle, so nothing is
		// fetched again. A bundle saved before the list arrived leads to the paths below.
		if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("items") != null) {
			mainCats = savedInstanceState
					.getParcelableArrayList("items");
			parentIndex = savedInstanceState.getInt("parentIndex");
			categoryLabel.setText(savedInstanceState
					.getString("categoryLabel"));
			initData(parentIndex);

		} else {

			// A cached non-empty list is used without a network call; an empty cached list counts
			// as missing and triggers a fetch.
			if (app.mainCategories != null && app.mainCategories.size() > 0) {
				mainCats = app.mainCategories;
				initData(parentIndex);
			} else {
				// The dialog stays up until jsonTaskCallback hides it; getMainCategories is given
				// this activity as its callback.
				progressBar = DialogHelper.showLoadingDialog(this, false, true,
						"\u05d8\u05d5\u05e2\u05df...");
				CastroApplication.getMainCategories(this);
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the list lets a recreated activity rebuild without fetching; the label is saved
		// as the text currently shown.
		outState.putParcelableArrayList(
				"items", mainCats);
		outState.putInt("parentIndex", parentIndex);
		outState.putString("categoryLabel", categoryLabel.getText().toString());

	}

	/**
	 * Binds the children of mainCats[parentIndex]; for example, index 2 shows the third main
	 * category's subcategories. The list is captured as final so both listeners resolve positions
	 * against the same rows the adapter draws.
	 */
	private void initData(int parentIndex) {
		final ArrayList<Category> subCategoryList = mainCats.get(parentIndex)
				.getSubcategories();
		catalogList.setAdapter(new ExpandableCategoryAdapter(this,
				subCategoryList));
		catalogList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets the list expand or collapse the group itself; a leaf group
				// instead opens its products and consumes the click.
				boolean result = false;
				if (!subCategoryList.get(groupPosition).getHasChild()) {
					goToProductList(subCategoryList.get(groupPosition));
					result = true;
				}
				return result;
			}
		});
		catalogList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The child position indexes into that group's own subcategory list, not into the
				// top-level list.
				goToProductList(subCategoryList.get(groupPosition)
						.getSubcategories().get(childPosition));
				return true;
			}
		});

	}

	/**
	 * The category travels as a parcelable extra under the key "category".
	 */
	private void goToProductList(Category category) {
		Intent intent = new Intent();
		intent.setClass(this, ProductListActivity.class);
		intent.putExtra("category", category);
		startActivity(intent);
	}

	private void initControls() {
		catalogList = (ExpandableListView) findViewById(R.id.catalogList);
		categoryLabel = (TextView) findViewById(R.id.categoryLabel);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The shared main menu is inflated, then the list, grid and AR items are removed for this
		// screen.
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main_menu, menu);
		menu.removeItem(R.id.menu_list_display);
		menu.removeItem(R.id.menu_grid_display);
		menu.removeItem(R.id.menu_ar);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each known item starts a new activity; an unknown id does nothing but is still reported
		// as handled.
		switch (item.getItemId()) {
		case R.id.menu_favorittes:
			Intent favIntent = new Intent();
			favIntent.setClass(this, FavoritesListActivity.class);
			startActivity(favIntent);
			break;

		case R.id.menu_facebook:
			Intent face = new Intent();
			face.setClass(this, FacebookActivity.class);
			startActivity(face);
			break;

		case R.id.menu_stores:
			Intent stores = new Intent();
			stores.setClass(this, StoresActivity.class);
			startActivity(stores);
			break;

		case R.id.menu_home:
			Intent homeIntent = new Intent();
			homeIntent.setClass(this, CastroActivity.class);
			startActivity(homeIntent);
			break;
		case R.id.menu_whats_new:
			Intent intent = new Intent();
			intent.setClass(this, WhatsNewActivity.class);
			startActivity(intent);
			break;
		}
		return true;
	}

	@Override
	public void jsonTaskCallback(Object lists) {
		// The dialog is hidden on every outcome, before the response is checked.
		DialogHelper.hideLoadingDialog(progressBar);
		// Any other result, or a response with no main categories, leaves mainCats unchanged and
		// the list unbound.
		if (lists instanceof CategoryResponse
				&& (((CategoryResponse) lists).getMaincategories_list() != null)) {
			this.mainCats = ((CategoryResponse) lists)
					.getMaincategories_list();

			initData(parentIndex);
		}

	}
}
