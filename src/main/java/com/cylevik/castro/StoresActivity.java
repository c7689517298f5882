/*
 * Runs the store locator on a ViewFlipper whose children are the list (0), the map (1), the store
 * details (2) and a further view (3). Stores come from saved state or the server. Their cities and
 * store types are then collected into SparseArrays keyed by id for SearchFilterDialog. The list
 * first shows stores within 20 km of the last network location, or every store when no location is
 * known. The dialog's filters rebuild filteredStoreList and the adapter. filteredStoreList is
 * shared by list clicks and map pins, and both fall back to the full storeList when it is empty.
 */
package com.cylevik.castro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.cylevik.castro.interfaces.CityFilterListener;
import com.cylevik.castro.interfaces.StoreTypeFilterListener;
import com.cylevik.castro.models.Store;
import com.cylevik.castro.models.StoreResponse;
import com.cylevik.castro.utils.SlideAnimation;
import com.cylevik.castro.utils.StoresOverlay;
import com.cylevik.moblib.helpers.DialogHelper;
import com.cylevik.moblib.json.JsonTaskCallback;

import java.util.ArrayList;
import java.util.List;

public class StoresActivity extends MapActivity implements CityFilterListener,StoreTypeFilterListener{
	
	private static final int DIALOG_FILTER_ID = 0;
	private TextView categoryLabel;
	private ListView storeListView;
	private ArrayList<Store> storeList;
	/**
	 * When non-empty, this is the list the ListView shows, so a list position indexes into it.
	 * When empty, positions index storeList.
	 */
	private ArrayList<Store> filteredStoreList = new ArrayList<Store>();
	private ViewFlipper storesFlipper;
	/**
	 * Maps city id to city name. SparseArray keeps keys sorted ascending, so keyAt(n) gives the
	 * n-th smallest id.
	 */
	private SparseArray<String> citiesList;
	private SparseArray<String> storeTypes;
	private MapView mapView;
	MapController controller;
	StoresOverlay storesOverlay;
	List<Overlay> mapOverlays;
	Drawable overlayMarker;
    private TextView storeType;
    private TextView storeHours;
    private TextView storePhone;
    private TextView storeFax;
    private TextView storeAddress;
    /**
     * The store whose details are shown. It is cleared when back leaves the details view, and
     * showStoreOnMap_Btn reads it.
     */
    private Store currentStore = null;
    
    private ProgressDialog progressBar;
    private CastroApplication app;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stores_list);
		this.app = CastroApplication.getInstance();
		//initializing controls from xml
		initControls();	
        
        
        //fetching data from server
		getData(savedInstanceState);
        
		}

	/**
	 * On a restore with a saved list, it reuses that list and skips the server call. Otherwise the
	 * work happens in the callback, and only a StoreResponse is acted on. Both paths end in
	 * initLists, which dismisses the progress dialog.
	 */
	void getData(Bundle savedInstanceState){
        this.progressBar = ProgressDialog.show(this, "", "Loading...",true, false);
		// A restored state with a saved list reuses it and skips the server call. initLists
		// dismisses the progress dialog.
		if(savedInstanceState!=null && savedInstanceState.getParcelableArrayList("items")!=null){    	
    		storeList = savedInstanceState.getParcelableArrayList("items");
    		extractCitiesAndStoreTypes();
    		initLists();
    	}else{
			CastroApplication.getStores(new JsonTaskCallback() {
				@Override
				public void jsonTaskCallback(Object jsonResult) {
					if(jsonResult instanceof StoreResponse){
						StoreResponse resp = (StoreResponse) jsonResult;
						storeList = resp.getStores_list();
						if(storeList!=null){
							
							extractCitiesAndStoreTypes();
							initLists();
						}else{
							// A response without a store list shows the non-cancelable dialog
							// whose OK finishes the activity.
							showDisconnectedDialogAndQuit();
						}
					}
				}
			});
		}
	}
	
	/**
	 * extracts a unique list of cities and store types from the stores list
	 * fetched from the server
	 */
	private void extractCitiesAndStoreTypes(){
		
		// The arrays are reused rather than replaced, so any holder of the same instance sees the
		// refreshed contents.
		if(this.citiesList!=null){
			/* reset the list */
			this.citiesList.clear();
		}else{
			this.citiesList = new SparseArray<String>();
		}
		
		if(this.storeTypes!=null){
			/* reset the list */
			this.storeTypes.clear();
		}else{
			this.storeTypes = new SparseArray<String>();
		}
		
		
		// The first store seen with a type id supplies that type's name. A city is added only once
		// a store with a non-null city name appears. For example, if city 5 arrives with a null
		// name and then with a name, key 5 is added on the second store.
		for (Store store : this.storeList) {	
			int typeId = store.getStoreTypeId();
			if(this.storeTypes.indexOfKey(typeId)<0){
				this.storeTypes.put(typeId,store.getStoreTypeName());
			}
			
			int cityId = store.getCityId();
			if(this.citiesList.indexOfKey(cityId)<0){
				if(store.getCityName()!=null){
					this.citiesList.put(cityId, store.getCityName());
				}
			}
		}

	}
	

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the full list, not the filtered one, so a restore starts again from every store.
		outState.putParcelableArrayList("items", this.storeList);
	}
	
	/**
	 * Called only once storeList is set. A new adapter replaces any earlier one, and the click
	 * listener reads filteredStoreList at click time.
	 */
	private void initLists(){
		/* clear filtered lists */
		this.filteredStoreList.clear();
		
		/* check current location and filter list */
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		/* network provider */
		String locProvider = LocationManager.NETWORK_PROVIDER;
		Location lastKnownLocation = locationManager
				.getLastKnownLocation(locProvider);

		if (lastKnownLocation != null) {
			/* filter stores within 20 km radius */
			for (Store store : this.storeList) {
				float tempRes = calcDistanceFromStore(lastKnownLocation, store);
				// distanceBetween reports meters, so 20000 is a 20 km radius. If no store is that
				// close, filteredStoreList stays empty even though the ListView is showing it.
				if (tempRes <= 20000) {
					this.filteredStoreList.add(store);

				}
			}
			
			this.storeListView.setAdapter(new StoreListAdapter(this.filteredStoreList));
		} else {
			this.storeListView.setAdapter(new StoreListAdapter(this.storeList));
		}

		this.storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (StoresActivity.this.filteredStoreList.size() != 0) {
					showStoreInfo(filteredStoreList.get(position));
					
				} else {
					/* show the entire store list */
					showStoreInfo(storeList.get(position));
				}

			}
		});
		
		if(progressBar!=null && progressBar.isShowing()){
			progressBar.dismiss();
		}
	}
	
	
	/**
	 * distanceBetween fills results[0] with the distance in meters. The later slots hold bearings,
	 * so the array needs at least three elements for those.
	 */
	private float calcDistanceFromStore(Location lastKnownLocation, Store store){
		float[] tempRes = new float[3];
		Location.distanceBetween(lastKnownLocation.getLatitude(),
				lastKnownLocation.getLongitude(), store.getLatitude(),
				store.getLongitude(), tempRes);

		return tempRes[0];
	}
	
	private void showStoreInfo(Store store){
		this.currentStore = store;
			this.storeType.setText(store.getStoreTypeName());
			this.storeType.setTypeface(app.tfBold);
			// Removes the two-character sequence backslash-n, with no line break put in its place.
			// For example, 9-13\n16-19 becomes 9-1316-19.
			String schedular = store.getSchedular().replace("\\n", "");
			this.storeHours.setText(schedular);
			this.storeHours.setTypeface(app.tfBold);
			// A missing phone, or the literal text "null", hides the field as INVISIBLE, so its
			// layout space is kept. The fax field below works the same way.
			if(store.getPhone()!=null && !store.getPhone().equals("null")){
				this.storePhone.setText(store.getPhone());
				this.storePhone.setTypeface(app.tfBold);
				this.storePhone.setVisibility(View.VISIBLE);
			}else{
				this.storePhone.setVisibility(View.INVISIBLE);
			}
			
			if(store.getFax()!=null && !store.getFax().equals("null")){
				this.storeFax.setText(store.getFax());
				this.storeFax.setTypeface(app.tfBold);
				this.storeFax.setVisibility(View.VISIBLE);
			}else{
				this.storeFax.setVisibility(View.INVISIBLE);
			}
			this.storeAddress.setText(store.getAddress());
			this.storeAddress.setTypeface(app.tfBold);
			this.storesFlipper.setDisplayedChild(2);
	}
	
	/**
	 * Must run after setContentView and after app is assigned, since it reads app.tfReg.
	 */
	private void initControls(){
		this.categoryLabel = (TextView) findViewById(R.id.categoryLabel);
		this.categoryLabel.setTypeface(app.tfReg);
		this.storeListView = (ListView) findViewById(R.id.storeList);
		this.storesFlipper = (ViewFlipper) findViewById(R.id.storesFlipper);
		this.storesFlipper.setInAnimation(SlideAnimation.inFromRightAnimation());
		this.storesFlipper.setOutAnimation(SlideAnimation.outToLeftAnimation());
		this.mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		this.controller = mapView.getController();
		mapOverlays = mapView.getOverlays();
		overlayMarker = getResources().getDrawable(R.drawable.search_stores_map_pin);
        this.storeType = (TextView) findViewById(R.id.storeType);
        this.storeHours = (TextView) findViewById(R.id.storeHours);
        this.storePhone = (TextView) findViewById(R.id.storePhone);
        this.storeFax = (TextView) findViewById(R.id.storeFax);
        this.storeAddress = (TextView) findViewById(R.id.storeAddress);
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		// This method is defined by Map-based activities. No route is displayed here.
        return false;
	}
	
	/**
	 * Builds a fresh overlay and clears earlier ones, so only the current set of pins shows. It
	 * pins the filtered stores if any, otherwise every store.
	 */
	public void showAllStoresOnMap(View v){
		storesOverlay = new StoresOverlay(overlayMarker);
		mapOverlays.clear();
		OverlayItem overlayitem;
		GeoPoint point;
		/* show all the stores */
		
		/* check if the filtered array has elements */
		if(this.filteredStoreList!=null && this.filteredStoreList.size()!=0){
			for(Store store : this.filteredStoreList){
				point = new LatLonPoint(store.getLatitude(),store.getLongitude());
	            overlayitem = new OverlayItem(point, "", "");
	            storesOverlay.addOverlay(overlayitem);   
			}	
            
		}else{
			for(Store store : this.storeList){
				point = new LatLonPoint(store.getLatitude(),store.getLongitude());
	            overlayitem = new OverlayItem(point, "", "");
	            storesOverlay.addOverlay(overlayitem);   
			}	
		}
		mapOverlays.add(storesOverlay);
		
		this.storesFlipper.setDisplayedChild(1);
		controller.animateTo(new LatLonPoint(32.068611,34.797821));
		// zoomToSpan takes microdegrees, so 340000 is a span of 0.34 degrees in each direction.
		controller.zoomToSpan(340000, 340000);
	}
	
	public void showSearchFilterDialog(View v){
		showDialog(DIALOG_FILTER_ID);
	}
	
	/**
	 * showDialog creates a managed dialog once and reuses it, so this constructor runs only on the
	 * first showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch(id) {
		
		case DIALOG_FILTER_ID:
			dialog = new SearchFilterDialog(this,this.citiesList,storeTypes,this,this);
			break;
		default:
			dialog = null;
		}
		
		
		return dialog;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
        // Back from the map or the details returns to the list and consumes the key. From the list
        // or child 3, the default behavior runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (this.storesFlipper.getDisplayedChild() == 1) {
				/* remove the map view */
				this.storesFlipper.setDisplayedChild(0);
				res = true;
			} else if (this.storesFlipper.getDisplayedChild() == 2) {
				/* remove store info */
				this.storesFlipper.setDisplayedChild(0);
				this.currentStore = null;
				res = true;

			}
        }
		if (!res) {
			res = super.onKeyDown(keyCode, event);
		}
        return res;
    }
	
	private void showDisconnectedDialogAndQuit() {
		new AlertDialog.Builder(this)
				.setMessage(
						"החיבור לאינטרנט לא זמין כרגע, אנא נסה שנית מאוחר יותר.")
				.setCancelable(false)
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int i) {
						StoresActivity.this.finish();
					}
				}).show();
	}
	
	@Override
	public void setCityFilter(int selectedCity) {
		/* get filtered city ID and filter stores according to the selected city */
		this.filteredStoreList.clear();
		
		// The dialog's selected position is treated as an index into citiesList and turned into a
		// city id. For keys {3, 7, 12}, selection 1 filters on city 7.
		int filterCity = this.citiesList.keyAt(selectedCity);
		
		for (Store store : this.storeList) {
			if (store.getCityId()==filterCity) {
				this.filteredStoreList.add(store);
			}
			
		}

		this.storeListView.setAdapter(new StoreListAdapter(this.filteredStoreList));

		// Any other displayed child is left as it is.
		if (this.storesFlipper.getDisplayedChild() == 3) {
			/* remove results view */
			this.storesFlipper.setDisplayedChild(0);
		}
	
	}
	
	/**
	 * A case-sensitive substring match on the address. An empty string matches every store, and
	 * the flipper is not changed.
	 */
	public void setCityFilter(String searchStr){
		
		this.filteredStoreList.clear();

		for (Store store : this.storeList) {
			if (store.getAddress().contains(searchStr)) {
				this.filteredStoreList.add(store);
			}

		}

		this.storeListView.setAdapter(new StoreListAdapter(this.filteredStoreList));
	
	}

	@Override
	public void setTypeFilter(int selectedType) {
		/* get filtered type ID and filter stores according to the selected type*/
		this.filteredStoreList.clear();
		
		// Works like the city filter: the position is an index into storeTypes, and keyAt turns it
		// into a type id.
		int filterType = this.storeTypes.keyAt(selectedType);
		
		for (Store store : this.storeList) {
			if (store.getStoreTypeId()==filterType) {
				this.filteredStoreList.add(store);
			}		
		}

		this.storeListView.setAdapter(new StoreListAdapter(this.filteredStoreList));

		if (this.storesFlipper.getDisplayedChild() == 3) {
			/* remove results view */
			this.storesFlipper.setDisplayedChild(0);
		}
	
	}
	
	public void showStoreOnMap_Btn(View v){
			showStoreOnMap(this.currentStore);
	}
	
	/**
	 * A null store, as when none has been selected or no store was found nearby, does nothing.
	 */
	private void showStoreOnMap(Store store){
		if(store!=null){
	    	storesOverlay = new StoresOverlay(overlayMarker);
			mapOverlays.clear();
			OverlayItem overlayitem;
			GeoPoint point;
			point = new LatLonPoint(store.getLatitude(),store.getLongitude());
	        overlayitem = new OverlayItem(point, "", "");
	        storesOverlay.addOverlay(overlayitem);   
			mapOverlays.add(storesOverlay);

			storesFlipper.setDisplayedChild(1);
			controller.animateTo(point);
			// A 40000-microdegree span, which is 0.04 degrees, zooms much closer than the
			// all-stores view.
			controller.zoomToSpan(40000, 40000);
		}
	}
	
	 private static final class LatLonPoint extends GeoPoint {
	        public LatLonPoint(double latitude, double longitude) {
	           // Converts degrees to the integer microdegrees GeoPoint uses, truncating toward
	           // zero. For example, 32.5 becomes 32500000.
	           super((int) (latitude * 1E6), (int) (longitude * 1E6));
	        }
	    }
	
	/**
	 * Uses the last network location only. If there is none and the network provider is off, it
	 * shows the location-permission dialog. If the provider is on but has no fix, nothing happens.
	 */
	public void showClosestStore(View v){
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Store closestStore = null;
		
		/* network provider */
		String locProvider = LocationManager.NETWORK_PROVIDER;
		Location lastKnownLocation = locationManager
				.getLastKnownLocation(locProvider);

		if (lastKnownLocation != null) {
			float tempRes;
			// The start value is 9999 meters, so only stores closer than about 10 km can be
			// chosen. Otherwise closestStore stays null and the map is not shown.
			float minDistance = 9999;
			/* find min distance */
			for (Store store : this.storeList) {
				tempRes = calcDistanceFromStore(lastKnownLocation, store);

				if (tempRes < minDistance) {
					minDistance = tempRes;
					closestStore = store;
				}
				
			}
			showStoreOnMap(closestStore);
		} else {
			if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				DialogHelper.showGPSAuthDialog(this);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the main menu and remove the items that don't apply here
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main_menu, menu);
		menu.removeItem(R.id.menu_list_display);
		menu.removeItem(R.id.menu_grid_display);
		menu.removeItem(R.id.menu_ar);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_whats_new:
			Intent i = new Intent();
			i.setClass(this, WhatsNewActivity.class);
			startActivity(i);
			break;
		case R.id.menu_home:
			Intent i2 = new Intent();
			i2.setClass(
					this,
					CastroActivity.class);
			startActivity(i2);
			break;
		case R.id.menu_facebook:	
			Intent face = new Intent();
			face.setClass(this,FacebookActivity.class);
			startActivity(face);
			break;
		case R.id.menu_favorittes:
			Intent favIntent = new Intent();
			favIntent.setClass(this,
					FavoritesListActivity.class);
			startActivity(favIntent);
			break;
		case R.id.menu_stores:
			Intent stores = new Intent();
			stores.setClass(this,
			
					StoresActivity.class);
			startActivity(stores);
			break;
		}
		// Returns true for every item, including ones not matched above.
		return true;
	}
	
    /**
     * Keeps its own reference to the list so each row's name can be set directly. The text the
     * base adapter writes into storeName is then overwritten.
     */
    private class StoreListAdapter extends ArrayAdapter<Store>{
    	private ArrayList<Store> stores;
    	
        protected StoreListAdapter(ArrayList<Store> stores) {
            super(StoresActivity.this, R.layout.store_list_item, R.id.storeName, stores);
            this.stores = stores;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            TextView storeName = (TextView) row.findViewById(R.id.storeName);
            storeName.setText(stores.get(position).getStoreName());
            storeName.setTypeface(app.tfReg);
            return row;
        }
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// Each session started here is ended in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onEvent("Stores Activity Started");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// progressBar is always assigned in getData during onCreate. Dismissing it here keeps its
		// window from outliving the activity.
		progressBar.dismiss();
	}

}
