/*
 * Category page that opens the subcategory list. newInstance stores a position index, an image
 * name and a label as arguments. A click starts SubcategoryListActivity with that index and the
 * label that the base class read from "catLabel".
 */
package com.cylevik.castro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylevik.castro.SubcategoryListActivity;

public final class CatalogFragment extends BaseCategoryFragment {

    public static CatalogFragment newInstance(final String bitmap,
            final int index, final String catLabel) {
        final CatalogFragment f = new CatalogFragment();
        final Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("bitmap", bitmap);
        args.putString("catLabel", catLabel);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onClick(final View view) {
        // Taken from the arguments on each click; it is 0 if no index was put.
        final int index = getArguments().getInt("index");
        final Intent i = new Intent();
        i.setClass(getActivity(), SubcategoryListActivity.class);
        i.putExtra("parentCategoryIndex", index);
        i.putExtra("categoryLabel", categoryLabel);
        startActivity(i);
    }
}
