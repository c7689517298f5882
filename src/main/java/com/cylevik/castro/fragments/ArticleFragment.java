/*
 * Builds a category page that opens one article. newInstance puts the chosen image name, the label
 * and the article id into the arguments. The base class shows the image from those arguments, and
 * a click starts WhatsNewActivity for that article id.
 */
package com.cylevik.castro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylevik.castro.WhatsNewActivity;
import com.cylevik.castro.models.Category;

public final class ArticleFragment extends BaseCategoryFragment {

    public static ArticleFragment newInstance(final Category item) {
        final ArticleFragment f = new ArticleFragment();

        final Bundle args = new Bundle();

        final String bitmap;
        // Uses the A image only when it is non-null and non-empty; otherwise it takes the plain
        // image, even if that one is null or empty.
        if (item.getCategoryImageA() != null
                && !item.getCategoryImageA().equals("")) {
            bitmap = item.getCategoryImageA();

        } else {
            bitmap = item.getCategoryImage();
        }
        final String catLabel = item.getCategoryName();
        // Kept as an int argument under "articleId", which is the same key onClick reads back.
        final int articleId = item.getArticleID();
        args.putString("bitmap", bitmap);
        args.putString("catLabel", catLabel);
        args.putInt("articleId", articleId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onClick(final View v) {

        // Read from the arguments at click time rather than kept in a field, so the id is still
        // there after the host recreates the fragment.
        final int articleId = getArguments().getInt("articleId");

        final Intent i = new Intent();
        i.setClass(getActivity(), WhatsNewActivity.class);
        i.putExtra("mode", "ISSEARCH");
        i.putExtra("articleId", articleId);
        startActivity(i);

    }
}
