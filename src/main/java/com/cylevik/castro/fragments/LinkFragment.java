package com.cylevik.castro.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cylevik.castro.R;
import com.cylevik.castro.models.Category;

/**
 * Category slot that opens its link in whatever app handles ACTION_VIEW for that URI.
 */
public final class LinkFragment extends BaseCategoryFragment {

    private ImageView mYouTubeImage;
    /**
     * Set in onCreateView from the "link" argument and opened on click.
     */
    private String linkUrl;

    /**
     * Create a new instance of LinkFragment that will be initialized with the
     * given arguments.
     */
    public static LinkFragment newInstance(final Category item) {
        final LinkFragment f = new LinkFragment();

        final Bundle args = new Bundle();
        String bitmap;
        final String url;

        // Prefer the alternate image when it is non-null and non-empty; otherwise use the plain
        // category image.
        if (item.getCategoryImageA() != null
                && !item.getCategoryImageA().equals("")) {
            bitmap = item.getCategoryImageA();

        } else {
            bitmap = item.getCategoryImage();
        }
        url = item.getCategoryLink();

        // No image: derive a YouTube thumbnail from a non-null link whose id starts three
        // characters after the first '?', or after the last '/' in a link without one. Example:
        // "watch?v=abc123&t=5" gives substring(8, 14) = "abc123", ending at the next '&' or at the
        // end of the string.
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
            // Makes BaseCategoryFragment.init use the bitmap as a full URL.
            args.putBoolean("youtube", true);
        }
        args.putString("bitmap", bitmap);
        args.putString("link", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // The base view is a FrameLayout, so the play icon can stack over the image.
        FrameLayout ll = (FrameLayout) super.onCreateView(inflater, container,
                savedInstanceState);
        linkUrl = getArguments().getString("link");
        // Chosen by link text alone, so a link with its own image still gets the icon.
        if (linkUrl.contains("youtube")) {
            mYouTubeImage = new ImageView(getActivity());
            mYouTubeImage.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            mYouTubeImage.setImageResource(R.drawable.youtube_play);
            // Added last so it is drawn over the image. With no click listener, taps fall through
            // to the image.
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
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(linkUrl));
        startActivity(i);
    }

}
