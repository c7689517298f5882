/*
 * Starts the app: it sets up crash reporting and start tracking, checks connectivity, fetches the
 * main categories and then runs a login task keyed by the device id. The task reports back through
 * splashCallback. That callback saves the client id, collects the task's splash Bitmap in
 * handleTaskResults, and routes either to DynamicSplash with that image or straight to
 * CastroActivity. It then requests the client's favorites. A missing connection or a bad category
 * response shows a non-cancelable dialog whose OK finishes the activity.
 */
package com.cylevik.castro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.cylevik.castro.interfaces.SplashServiceCallback;
import com.cylevik.castro.models.CategoryResponse;
import com.cylevik.castro.tasks.SplashLogin;
import com.cylevik.castro.tasks.SplashLoginTask;
import com.cylevik.moblib.json.JsonTaskCallback;
import com.cylevik.pxl.CylevikTracker;

import java.util.concurrent.TimeUnit;

public class StaticSplash extends Activity implements SplashServiceCallback{

	protected boolean _active = true;
	protected int _splashTime = 2000;
	private CastroApplication app;
	protected boolean isDoneWaiting;
	/**
	 * Stays null until the categories arrive. It is read by handleTaskResults and by the dialog's
	 * OK handler.
	 */
	private SplashLoginTask splashService = null;
	
	private boolean loadingDataSuccessful = false;
	private boolean loadingSplashSuccessful = false;
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
    }
	
	/**
	 * Called from splashCallback once login has been reported. It picks the next screen from the
	 * task's Bitmap result: a non-null image goes to DynamicSplash, anything else goes to
	 * CastroActivity.
	 */
	private void handleTaskResults(){
		Bitmap resSplash = null;
				
		loadingDataSuccessful = true;
				
		try{
			// Waits up to 8 seconds for the task's result. A timeout, cancellation, interruption
			// or task failure lands in the catch and counts as no image.
			resSplash = splashService.get(8,TimeUnit.SECONDS);
			if( resSplash != null){
				loadingSplashSuccessful = true;
			}
		}catch(Exception e){
			// start the home activity anyway, image will not appear
			loadingSplashSuccessful = false;
		}
		
		if (loadingSplashSuccessful) {
			if (loadingDataSuccessful) {
				startDynamicSplash(resSplash);
			} else {
				showDisconnectedDialogAndQuit();
			}
		}else if(loadingDataSuccessful){
			skipDynamicSplashAndStart();
		}
	}
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crittercism.init(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
        CylevikTracker.trackAppStart(this, false);
        /*
         * setup application state and call webservice to populate main categories
         */
        setContentView(R.layout.splash);
        this.app = CastroApplication.getInstance();
        // Empties the shared category list before the new fetch fills it.
        app.mainCategories.clear();
        // Declared final because the anonymous callback below reads it to get the device id.
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); //gets the current TelephonyManager
		
		if( !checkInternetConnection() ){
			// connection is not present, 
			// show pop up and finish
			showDisconnectedDialogAndQuit();
		}
		else{
		        
		        // The login task starts only once a CategoryResponse with a non-null category list
		        // arrives. A null result, another type or a null list shows the disconnected dialog,
		        // whose OK quits.
		        CastroApplication.getMainCategories(new JsonTaskCallback() {
		        	
		            @Override
		            public void jsonTaskCallback(Object jsonResult) {
		                if (jsonResult != null) {
		                    if (jsonResult instanceof CategoryResponse) {
		                    	if(((CategoryResponse) jsonResult).getMaincategories_list() != null){
		                    		app.setMainCategories(((CategoryResponse) jsonResult).getMaincategories_list());
		                            splashService = new SplashLoginTask(StaticSplash.this);
		            				splashService.execute(tm.getDeviceId());
		            				return;
		                    	}
		                    }
		                }
		                showDisconnectedDialogAndQuit();
		            }
		        });
			}
    }
    
    
    /**
     * Returns true only when an active network exists and is both available and connected;
     * otherwise it logs and returns false.
     */
    private boolean checkInternetConnection(){
    	ConnectivityManager cm = 
    		        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    		    if (cm.getActiveNetworkInfo() != null && 
    		            cm.getActiveNetworkInfo().isAvailable() &&
    		            cm.getActiveNetworkInfo().isConnected()) {
    		        return true;
    		    } else {
    		        Log.v("CASTRO", "Internet Connection Not Present");
    		        return false;
    		    }
    };
	
    private void skipDynamicSplashAndStart(){
    	Log.d("SPLASH RETRIEVAL ERROR", "Couldn't retrieve splash");
    	// Finishes before launching, and uses FLAG_ACTIVITY_CLEAR_TOP, so back from the main
    	// screen does not return to this splash.
    	finish();
    	Intent i = new Intent();
    	i.setClass(getApplicationContext(),
				CastroActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear the back stack
		startActivity(i);
	}
    
    public void startDynamicSplash(Bitmap splashImage){
    	finish();
    	Intent i = new Intent();
    	i.setClass(getApplicationContext(),
				DynamicSplash.class);
		// The Bitmap travels as a parcelable extra under the key "Bitmap".
		i.putExtra("Bitmap", splashImage);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear the back stack
		startActivity(i);
	}

	private void showDisconnectedDialogAndQuit(){
		// Non-cancelable, so back cannot dismiss it and OK is the only way out.
		new AlertDialog.Builder(this)
    		.setMessage(
    				"החיבור לאינטרנט לא זמין כרגע, אנא נסה שנית מאוחר יותר.")
    		.setCancelable(false)
    		.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface di, int i) {
    						// Stops a login task that is still running, so it does not report back
    						// after the activity has finished.
    						if( splashService != null && 
    								splashService.getStatus() == AsyncTask.Status.RUNNING){
    							splashService.cancel(true);
    						}
    						StaticSplash.this.finish();
    					}
    				}).show();
	}
    
    
    @Override
	public void splashCallback(SplashLogin login) {
		SharedPreferences settings = getSharedPreferences("castroPrefs", MODE_PRIVATE);
		// commit() writes synchronously, so the id is stored before navigation starts.
		settings.edit().putInt("clientId", login.getClientId()).commit();
		
		// Navigation runs before the favorites request. The favorites result therefore lands in
		// the static CastroApplication.favorites even after this activity has finished. A null
		// result or a result of any other type is ignored.
		handleTaskResults();
		
		CastroApplication.getFavorites(login.getClientId(),new JsonTaskCallback() {
			@Override
			public void jsonTaskCallback(Object jsonResult) {
				if( jsonResult != null ){
					if( jsonResult instanceof FavoritesResponse){
						FavoritesResponse favs = (FavoritesResponse) jsonResult; 
						CastroApplication.favorites = favs.getFavourites_list();
					}
				}
			}
		});
		
		
	}
}
