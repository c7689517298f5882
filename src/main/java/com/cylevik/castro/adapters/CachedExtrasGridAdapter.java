/*
 * Shows a grid of images from a plain array of URLs, one cell per entry. Cells are reused through
 * a ViewHolder kept in each cell's tag, and each URL is loaded with the shared image loader.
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

public class CachedExtrasGridAdapter extends ArrayAdapter<String> {

	private String[] imageUrls;

	private Activity activity;

	public CachedExtrasGridAdapter(Activity c, int textViewResourceId, String[] imageUrls) {
		// No item list is passed to ArrayAdapter, so its own list stays empty. The array is kept
		// here instead, and getCount reports its length.
		super(c, textViewResourceId);
		this.imageUrls = imageUrls;
		activity = c;
	}
	
	/**
	 * The base count would be 0 because no list was given, leaving the grid empty. With this
	 * override, an array of 5 URLs yields 5 cells.
	 */
	public int getCount() {
		return imageUrls.length;
	} 

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;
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

		// The URL at this position is used as is, with no base prefix added.
		CastroApplication.getInstance().getImageLoader().DisplayImage(imageUrls[position], holder.image);

		return v;
	}

	public static class ViewHolder {
		public ImageView image;
	}
}
