/*
 * Fills a grid with category images, one cell per category. Each cell is inflated from
 * catalog_grid_item once, and its ImageView is kept in a ViewHolder stored as the cell's tag.
 * getView builds each image address by appending the category's image value to a fixed base URL,
 * then passes it to the shared image loader.
 */
package com.cylevik.castro.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cylevik.castro.CastroApplication;
import com.cylevik.castro.R;
import com.cylevik.castro.models.Category;

import java.util.ArrayList;

public class CachedCatalogGridAdapter extends ArrayAdapter<Category> {

	private ArrayList<Category> categoriesList;

	private Activity activity;

	public CachedCatalogGridAdapter(Activity c, int textViewResourceId, ArrayList<Category> subCategoryList) {
		super(c, textViewResourceId, subCategoryList);
		this.categoriesList = subCategoryList;
		activity = c;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;
		// A new cell is inflated and its ImageView is cached in the tag; recycled cells skip the
		// lookup.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.catalog_grid_item, null);
			holder = new ViewHolder();

			holder.image = (ImageView) v.findViewById(R.id.productImage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Category category = categoriesList.get(position);
		if (category != null) {

			// The category supplies only the trailing part of the address. It is appended to the
			// fixed base, so an image value of "a.png" loads the base followed by "a.png".
			CastroApplication.getInstance().getImageLoader().DisplayImage(
					"http://api.shop-vendor.example/store/images/"
							+ category.getCategoryImage(), holder.image);

		}

		return v;
	}

	public static class ViewHolder {
		public ImageView image;
	}
}
