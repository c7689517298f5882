package com.cylevik.castro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cylevik.castro.ARListener;
import com.cylevik.castro.R;
import com.cylevik.castro.models.Category;

/**
 * Fragment showing a category image slot that starts AR when clicked.
 * 
 */
public final class ARFragment extends BaseCategoryFragment {

    /**
     * Added only when the link contains "youtube"; drawn over the category image as a play icon.
     */
    private ImageView mYouTubeImage;
    /**
     * Set by newInstance; a page recreated by the host takes its activity instead.
     */
    private ARListener listner;
    /**
     * Set in onCreateView from the "link" argument; onClick hands it to the listener.
     */
    private String linkUrl;

    /**
     * Create a new instance of ARFragment that will be initialized with the
     * given arguments.
     */
    public static ARFragment newInstance(final Category item,
            final ARListener listner) {
        final ARFragment f = new ARFragment();
        final Bundle args = new Bundle();

        String bitmap;
        final String url;

        // Prefer the alternate image when it is non-null and non-empty; otherwise fall back to the
        // plain category image, which may itself be null or empty.
        if (item.getCategoryImageA() != null
                && !item.getCategoryImageA().equals("")) {
            bitmap = item.getCategoryImageA();

        } else {
            bitmap = item.getCategoryImage();
        }
        url = item.getCategoryLink();

        // With no image at all, a YouTube thumbnail is built from the link. The link must be
        // non-null, and the id starts three characters after the first '?', or after the last '/'
        // in a link without one. Example: "watch?v=abc123&t=5" has '?' at 5 and '&' at 14, giving
        // substring(8, 14) = "abc123".
        if (bitmap == null || bitmap.equals("")) {
            // skip "?v=" to reach the video id
            final int shift = 3;

            final int startIndex = url.indexOf('?') != -1 ? url.indexOf('?') + shift : url.lastIndexOf('/') + 1;
            final int endIndex = url.indexOf('&', startIndex);
            final String videoId;

            if (endIndex == -1) {
                videoId = url.substring(startIndex);
            } else {
                videoId = url.substring(startIndex, endIndex);
            }

            bitmap = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            // Tells BaseCategoryFragment.init to use the bitmap as a full URL instead of prefixing
            // IMAGE_URL.
            args.putBoolean("youtube", true);
        }

        args.putString("bitmap", bitmap);
        args.putString("link", url);
        f.listner = listner;
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Relies on the base class returning a FrameLayout, so the overlay can stack over the
        // image.
        FrameLayout ll = (FrameLayout) super.onCreateView(inflater, container,
                savedInstanceState);
        linkUrl = getArguments().getString("link");
        if (listner == null) {
            listner = (ARListener) getActivity();
        }
        // Depends only on the link text, not on whether the thumbnail was derived above.
        if (linkUrl.contains("youtube")) {
            mYouTubeImage = new ImageView(getActivity());
            mYouTubeImage.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            mYouTubeImage.setImageResource(R.drawable.youtube_play);
            // Added after the image, so it is drawn on top. It has no click listener, so taps
            // reach the image below.
            ll.addView(mYouTubeImage);
        }
        return ll;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(final View view) {
        listner.startAR(linkUrl);

    }

}
