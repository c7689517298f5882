/*
 * Abstract map screen base. Subclasses assign mapView and then call initViews, which keeps the
 * map's controller and its live overlay list for adding markers. setOverlayMarker loads a drawable
 * resource for use as the marker, and the route flag always reports false.
 */
package com.cylevik.moblib;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.cylevik.moblib.helpers.StoresOverlay;

import java.util.List;

public abstract class BaseCylevikMapActivity extends MapActivity {
	// fields of map
	protected Drawable overlayMarker;
	protected String flurryApiKey;
	protected String DATA_INTENT_NAME;
	protected List<Overlay> mapOverlays;
	protected MapController controller;
	protected StoresOverlay storesOverlay;
	protected abstract void getDataFromIntent();
	protected abstract void initVariables();
	protected abstract void getDataFromParcel();
	protected abstract void getDataFromServer();
	protected MapView mapView;

	/**
	 * mapView must be assigned before this runs, or it throws a NullPointerException.
	 */
	protected void initViews() {
		controller = mapView.getController();
		mapOverlays = mapView.getOverlays();
	}

	protected void setOverlayMarker(int drawable) {
		overlayMarker = getResources().getDrawable(drawable);
	}

	/**
	 * MapActivity requires this method, and false reports that no route is shown.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	protected abstract void showAllStores(View view);

	/**
	 * The Flurry handling repeats BaseCylevikActivity, since this class extends MapActivity
	 * instead. A session opens and closes only when flurryApiKey is set.
	 */
	protected void onStart() {
		super.onStart();
		if (flurryApiKey!=null)
		{
			FlurryAgent.onStartSession(this, flurryApiKey);
			FlurryAgent.onEvent(this.getLocalClassName() + "Started");
		}
	}

	protected void onStop() {
		super.onStop();
		if(flurryApiKey!=null)
			FlurryAgent.onEndSession(this);
	}
	
}
