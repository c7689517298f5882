package com.cylevik.castro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

/**
 * Silences the lint warning raised by enabling JavaScript below.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FacebookActivity extends Activity {
	WebView facebookView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebook);
		//Set up the web view so we can load the facebook page
		facebookView = (WebView) findViewById(R.id.webView1);
		facebookView.getSettings().setJavaScriptEnabled(true);
		facebookView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			//Set up a toast to show if there is an error loading the page
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(FacebookActivity.this, "Error loading page: " + description, Toast.LENGTH_SHORT).show();
			}
		});
		facebookView.loadUrl("https://www.facebook.com/example.shop");//Actually load the web page 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main_menu, menu);
		// main_menu is shared with other screens; the list and grid display choices are removed
		// because this page shows no list.
		menu.removeItem(R.id.menu_list_display);//no list display item
		menu.removeItem(R.id.menu_grid_display);//no grid display item
		return super.onCreateOptionsMenu(menu);//return true if the menu is shown, false otherwise
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Open the activity that belongs to the selected item
		switch (item.getItemId()) {
		case R.id.menu_home:
			Intent home = new Intent();
			//Tell the intent to go to the the Castro Activity
			home.setClass(this, CastroActivity.class);
			//Start the Castro Activity
			startActivity(home);
			break;
		case R.id.menu_facebook:
			Intent face = new Intent();
			face.setClass(this, FacebookActivity.class);
			startActivity(face);
			break;
		case R.id.menu_favorittes:
			Intent favs = new Intent();
			//Tell the intent to go to the Favorites Activity
			favs.setClass(this, FavoritesListActivity.class);
			//Start the Favorites Activity
			startActivity(favs);
			break;
		case R.id.menu_whats_new:
			Intent whatsNew = new Intent();
			//Tell the intent to go to the What's New Activity
			whatsNew.setClass(this, WhatsNewActivity.class);
			//Start the What's New Activity
			startActivity(whatsNew);
			break;
		case R.id.menu_stores:
			Intent allStores = new Intent();
			//Tell the intent to go to the Stores Activity
			allStores.setClass(this, StoresActivity.class);
			//Start the Stores Activity
			startActivity(allStores);
			break;
		}
		
		// Returns true for every item, including ids not listed above, so no selection reaches the
		// superclass handler.
		return true;//Handled successfully.  false if you don't handle it
	}
	
	@Override
	protected void onStart() {
		//required call
		super.onStart();
		// Opened on every start and closed in onStop, so each visible period counts as one
		// session; the event is logged once per start.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onEvent("Facebook Activity Started");
	}
	
	@Override
	protected void onStop() {
		//required call
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
