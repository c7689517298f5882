/*
 * Base for category pages: each page is a full-size image in a centred FrameLayout, and a tap on
 * the image goes to the subclass's onClick. onCreateView first runs init, which turns the "bitmap"
 * argument into a URL and reads "catLabel". It then passes that URL to the application's image
 * loader. Arguments must be set before the view is made.
 */
package com.cylevik.castro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylevik.castro.CastroApplication;

public abstract class BaseCategoryFragment extends Fragment implements
        View.OnClickListener {

    private String mBitmapUrl;
    private ImageView catalogImageView;
    /**
     * Starts empty, but init overwrites it with the "catLabel" argument, which is null when no
     * label was put, as in ARFragment and LinkFragment.
     */
    protected String categoryLabel = "";

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        // Must run before DisplayImage below, because that call uses mBitmapUrl as set by init.
        init();

        catalogImageView = new ImageView(getActivity());
        LinearLayout.LayoutParams fillLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        catalogImageView.setLayoutParams(fillLayoutParams);
        catalogImageView.setOnClickListener(this);

        FrameLayout layout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
        layout.setLayoutParams(centerLayoutParams);
        // ARFragment and LinkFragment add their play icon on top of this FrameLayout after calling
        // super.
        layout.addView(catalogImageView);
        CastroApplication.getInstance().getImageLoader()
                .DisplayImage(mBitmapUrl, catalogImageView);

        return layout;
    }

    private void init() {
        final Bundle args = getArguments();

        // YouTube thumbnails already hold a full URL, while other names are relative. Example: a
        // "bitmap" of "a.jpg" becomes IMAGE_URL + "a.jpg".
        if (args.getBoolean("youtube", false)) {
            mBitmapUrl = args.getString("bitmap");
        } else {
            mBitmapUrl = CastroApplication.IMAGE_URL
                    + args.getString("bitmap");
        }
        categoryLabel = args.getString("catLabel");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // init rebuilds the URL from the arguments on every onCreateView and does not read this
        // saved value back.
        outState.putString("bitmapUrl", mBitmapUrl);
    }

}
