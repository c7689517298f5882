/*
 * Binds products into rows from product_list_item that show a title, a description, an image and
 * up to four prices: current, internet, season 1 and season 2. Child views are found once per
 * inflated row and kept in a ViewHolder stored as the tag. For each row, text whose value is the
 * string "null" is hidden, each non-zero price is formatted and shown, and a price is struck
 * through when the next one in that order is present. Because rows are recycled, every branch
 * resets visibility or paint flags, so no state carries over from the previous product.
 */
package com.cylevik.castro.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevik.castro.CastroApplication;
import com.cylevik.castro.R;
import com.cylevik.castro.models.Product;

import java.util.ArrayList;

public class CachedProductListAdapter extends ArrayAdapter<Product> {

	private ArrayList<Product> productsList;

	private Activity activity;
	private CastroApplication app;

	public CachedProductListAdapter(Activity c, int textViewResourceId, ArrayList<Product> productList) {
		super(c, textViewResourceId, productList);
		this.productsList = productList;
		activity = c;
		app = CastroApplication.getInstance();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;
		// The seven views are looked up once here; reused rows take them from the tag instead.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.product_list_item, null);
			holder = new ViewHolder();

			holder.prodName = (TextView) v.findViewById(R.id.productTitle);
			holder.prodDesc = (TextView) v.findViewById(R.id.productDescription);
			holder.currPrice = (TextView) v.findViewById(R.id.currentPrice);
			holder.internetPrice = (TextView) v
					.findViewById(R.id.internetPrice);
			holder.s2Price = (TextView) v.findViewById(R.id.season2Price);
					
			holder.s1Price = (TextView) v.findViewById(R.id.season1price);
			holder.image = (ImageView) v.findViewById(R.id.productImage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Product product = productsList.get(position);
		if (product != null) {
			String prodTitle = product.getProductTitle();
			// A title equal to the string "null" collapses the title view.
			if (!prodTitle.equals("null")) {
				holder.prodName.setText(prodTitle);
				holder.prodName.setTypeface(app.tfBold);
				holder.prodName.setVisibility(View.VISIBLE);
			} else {
				holder.prodName.setVisibility(View.GONE);
			}

			// The description is checked for both a null reference and the string "null" before it
			// is shown.
			if (product.getProductDescription() != null && !product.getProductDescription().equals("null")) {
				holder.prodDesc.setText(product.getProductDescription());
				holder.prodDesc.setTypeface(app.tfReg);
				holder.prodDesc.setVisibility(View.VISIBLE);
			} else {
				holder.prodDesc.setVisibility(View.GONE);
			}

			// The image value is passed unchanged to the shared loader, which fills the ImageView.
			CastroApplication.getInstance().getImageLoader().DisplayImage(
					product.getProductImage(), holder.image);

			// Each price that is followed by a newer one is struck through
			if (product.getPriceCurrent() != 0.0) {
				// A price of 0.0 counts as absent and hides its view. Prices show with two
				// decimals, e.g. 12.5 becomes "12.50", followed by the currency suffix.
				holder.currPrice
						.setText(CastroApplication.formatPrice(product.getPriceCurrent()));
				holder.currPrice.setVisibility(View.VISIBLE);
				holder.currPrice.setTypeface(app.tfReg);
			} else {
				holder.currPrice.setVisibility(View.GONE);
			}
			// A present internet price strikes through the current price. When it is absent, the
			// current price's flags are replaced outright, which removes any strikethrough left on
			// a recycled row.
			if (product.getPriceInternet() != 0.0) {
				holder.internetPrice.setText(CastroApplication.formatPrice(product.getPriceInternet()));
				holder.internetPrice.setVisibility(View.VISIBLE);
				holder.internetPrice.setTypeface(app.tfReg);
				// OR keeps the existing flags and adds the strikethrough.
				holder.currPrice.setPaintFlags(holder.currPrice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.internetPrice.setVisibility(View.GONE);
				// Assigning the flags, rather than clearing one bit, resets them to anti-aliased,
				// kerned text.
				holder.currPrice.setPaintFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			}
			// The chain moves one step on: a season 1 price strikes through the internet price.
			// Example: current 100, internet 90, season 1 0.0 and season 2 0.0 shows 100 struck
			// through and 90 plain, with both season views gone.
			if (product.getPriceSeason1() != 0.0) {
				holder.s1Price.setText(CastroApplication.formatPrice(product.getPriceSeason1()));
				holder.s1Price.setVisibility(View.VISIBLE);
				holder.s1Price.setTypeface(app.tfReg);
				holder.internetPrice.setPaintFlags(holder.internetPrice
						.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.s1Price.setVisibility(View.GONE);
				holder.internetPrice.setPaintFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			}
			// A season 2 price strikes through season 1. Season 2 itself is never struck through,
			// since it is last in the chain.
			if (product.getPriceSeason2() != 0.0) {
				holder.s2Price.setText(CastroApplication.formatPrice(product.getPriceSeason2()));
				holder.s2Price.setVisibility(View.VISIBLE);
				holder.s2Price.setTypeface(app.tfReg);
				holder.s1Price.setPaintFlags(holder.s1Price.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.s2Price.setVisibility(View.GONE);
				holder.s1Price.setPaintFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			}
		}

		return v;
	}

	public static class ViewHolder {
		public TextView prodName;
		public TextView prodDesc;
		public TextView currPrice;
		public TextView internetPrice;
		public TextView s1Price;
		public TextView s2Price;
		public ImageView image;
	}
}
