/*
 * Binds Article items into rows inflated from news_list_item. Each row's child views are found
 * once and kept in a ViewHolder stored as the row's tag, so recycled rows skip the lookup. For
 * each row, getView sets the headline and subtitle in the application's bold and regular
 * typefaces, shows or hides a link indicator, and hands the image URL to the shared image loader,
 * which fills the ImageView. The list is passed to ArrayAdapter and also kept as articlesList,
 * which getView reads by position.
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
import com.cylevik.castro.models.Article;

import java.util.ArrayList;

public class CachedArticleListAdapter extends ArrayAdapter<Article> {

	/**
	 * The same list object given to the superclass; getView reads each row's article from here.
	 */
	private ArrayList<Article> articlesList;

	private Activity activity;
	private CastroApplication app;

	public CachedArticleListAdapter(Activity c, int textViewResourceId, ArrayList<Article> articleList) {
		super(c, textViewResourceId, articleList);
		this.articlesList = articleList;
		activity = c;
		app = CastroApplication.getInstance();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;
		// Only a new row is inflated and searched with findViewById; a recycled row already
		// carries its holder as its tag.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.news_list_item, null);
			holder = new ViewHolder();

			holder.headline = (TextView) v
					.findViewById(R.id.newsHeadline);
			holder.image = (ImageView) v.findViewById(R.id.productImage);
			holder.subtitle = (TextView) v.findViewById(R.id.newsDesc);
			holder.linkIndicator = (ImageView) v.findViewById(R.id.linkIndicator);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Article article = articlesList.get(position);
		if (article != null) {
			String headline = article.getArticleTitle();
			// The literal string "null" marks a missing headline, which collapses the view. Both
			// branches set visibility so a recycled row never keeps the previous article's state.
			if (!headline.equals("null")) {
				holder.headline.setText(headline);
				holder.headline.setTypeface(app.tfBold);
				holder.headline.setVisibility(View.VISIBLE);
			} else {
				holder.headline.setVisibility(View.GONE);
			}
			
			String subtitle = article.getArticleSubtitle();
			if (!subtitle.equals("null")) {
				holder.subtitle.setText(subtitle);
				holder.subtitle.setTypeface(app.tfReg);
				holder.subtitle.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the subtitle's space in the layout, whereas a missing headline
				// is collapsed with GONE.
				holder.subtitle.setVisibility(View.INVISIBLE);
			}
			
			int linkType = article.getLinkTypeID();
			// Only link type 4 shows the indicator; any other value hides it.
			if (linkType == 4) {
				holder.linkIndicator.setVisibility(View.VISIBLE);
			} else {
				holder.linkIndicator.setVisibility(View.GONE);
			}
			
			app.getImageLoader().DisplayImage(
					article.getImageURL(),
					holder.image);

		}

		return v;
	}

	public static class ViewHolder {
		public ImageView linkIndicator;
		public TextView headline;
		public TextView subtitle;
		public ImageView image;
	}
}
