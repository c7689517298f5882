/*
 * Shows categories as list rows from catalog_list_item, each with the category's name and an
 * image. The image address is a fixed base URL followed by the category's image value. The label
 * and image views are looked up once and kept in a ViewHolder stored as the row's tag. getView
 * rebinds both on every call, so recycled rows show the current category.
 */
package com.cylevik.castro.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevik.castro.CastroApplication;
import com.cylevik.castro.R;
import com.cylevik.castro.models.Category;

import java.util.ArrayList;

public class CachedCatalogListAdapter extends ArrayAdapter<Category> {

	private ArrayList<Category> categoriesList;

	private Activity activity;

	public CachedCatalogListAdapter(Activity c, int textViewResourceId, ArrayList<Category> subCategoryList) {
		super(c, textViewResourceId, subCategoryList);
		this.categoriesList = subCategoryList;
		activity = c;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;
		// Child views are looked up only when a row is inflated; recycled rows reuse the holder
		// from their tag.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.catalog_list_item, null);
			holder = new ViewHolder();

			holder.message = (TextView) v
					.findViewById(R.id.categoryLabel);
			holder.image = (ImageView) v.findViewById(R.id.productImage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Category category = categoriesList.get(position);
		if (category != null) {
			holder.message.setText(category.getCategoryName());
			

			// Uses the same address scheme as the category grid: the fixed base plus the
			// category's image value, handed to the shared loader to fill the ImageView.
			CastroApplication.getInstance().getImageLoader().DisplayImage(
					"http://api.shop-vendor.example/store/images/"
							+ category.getCategoryImage(), holder.image);

		}

		return v;
	}

	public static class ViewHolder {
		public TextView message;
		public ImageView image;
	}
}
