/*
 * Shows products as image-only grid cells inflated from catalog_grid_item. Each cell's ImageView
 * is cached in a ViewHolder tag for reuse. getView passes the product's image value, unchanged, to
 * the shared image loader.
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
import com.cylevik.castro.models.Product;

import java.util.ArrayList;

public class CachedProductGridAdapter extends ArrayAdapter<Product> {

	private ArrayList<Product> productsList;

	private Activity activity;

	public CachedProductGridAdapter(Activity c, int textViewResourceId, ArrayList<Product> productList) {
		super(c, textViewResourceId, productList);
		this.productsList = productList;
		activity = c;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;
		// The cell is inflated and its ImageView looked up only for a new cell; recycled cells
		// bring their holder in the tag.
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

		Product product = productsList.get(position);
		if (product != null) {

			// Unlike the category adapters, no base address is prepended; the product's image
			// value is loaded as given.
			CastroApplication.getInstance().getImageLoader().DisplayImage(
					product.getProductImage(), holder.image);

		}

		return v;
	}

	public static class ViewHolder {
		public ImageView image;
	}
}
