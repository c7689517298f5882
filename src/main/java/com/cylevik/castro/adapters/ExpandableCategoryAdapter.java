/*
 * Feeds a two-level expandable list in which each top-level Category is a group and its
 * getSubcategories list supplies the children. Group rows come from catalog_list_item and show the
 * name and an image; child rows come from subcatalog_list_item and show only the name. Both kinds
 * of row are reused through holders stored in the view tag. Dividers are toggled so an expanded
 * group and its children read as one block, with the divider drawn after the last child.
 */
package com.cylevik.castro.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevik.castro.CastroApplication;
import com.cylevik.castro.R;
import com.cylevik.castro.models.Category;

import java.util.ArrayList;

public class ExpandableCategoryAdapter extends BaseExpandableListAdapter {

	private ArrayList<Category> categoriesList;
	private Activity mContext;

	public ExpandableCategoryAdapter(Activity context,
			ArrayList<Category> groups) {
		this.mContext = context;
		this.categoriesList = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are read directly from the group's subcategory list, so childPosition must be
		// below that list's size.
		return categoriesList.get(groupPosition).getSubcategories().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false: the same id can point
		// to a different item after the data changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return categoriesList.get(groupPosition).getSubcategories().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categoriesList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return categoriesList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;

		GroupViewHolder holder;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.catalog_list_item, null);
			holder = new GroupViewHolder();

			holder.message = (TextView) v.findViewById(R.id.categoryLabel);
			holder.image = (ImageView) v.findViewById(R.id.productImage);
			holder.divider = v.findViewById(R.id.divider);
			v.setTag(holder);
		} else {
			holder = (GroupViewHolder) v.getTag();
		}

		Category category = categoriesList.get(groupPosition);
		if (category != null) {
			holder.message.setText(category.getCategoryName());
			String categoryImage = null;
			// TextUtils.isEmpty treats both null and "" as empty, so the alternate image is used
			// only when it has text. Otherwise the plain image value is used; either one is
			// appended to IMAGE_URL.
			if (!TextUtils.isEmpty(category.getCategoryImageA())) {
				categoryImage = CastroApplication.IMAGE_URL
						+ category.getCategoryImageA();
			} else {
				categoryImage = CastroApplication.IMAGE_URL
						+ category.getCategoryImage();
			}
			CastroApplication.getInstance().getImageLoader()
					.DisplayImage(categoryImage, holder.image);

			// An expanded group with children hides its divider so the last child's divider closes
			// the block; a collapsed group, or one without children, keeps its own. Example:
			// expanded with 3 children, the group divider is invisible, children 0 and 1 have
			// theirs gone, and child 2 shows it.
			if (getChildrenCount(groupPosition) > 0 && isExpanded) {
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}

		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = null;

		// A child row is built only when the group's getHasChild is true; its holder is reused
		// from the tag, as in getGroupView.
		if (categoriesList.get(groupPosition).getHasChild()) {

			v = convertView;

			ChildViewHolder holder;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.subcatalog_list_item, null);
				holder = new ChildViewHolder();
				holder.text = (TextView) v.findViewById(R.id.categoryLabel);
				holder.divider = v.findViewById(R.id.divider);
				v.setTag(holder);
			} else {
				holder = (ChildViewHolder) v.getTag();
			}

			Category category = categoriesList.get(groupPosition)
					.getSubcategories().get(childPosition);
			if (category != null) {
				holder.text.setText(category.getCategoryName());
			}
			// Only the last child draws a divider, ending the expanded group.
			if (isLastChild) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
		}

		return v;
	}

	public static class GroupViewHolder {
		public View divider;
		public TextView message;
		public ImageView image;
	}

	public static class ChildViewHolder {
		public View divider;
		public TextView text;
	}
}
