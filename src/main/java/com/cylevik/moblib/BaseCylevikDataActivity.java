package com.cylevik.moblib;

import android.content.Intent;
import android.os.Bundle;

import com.cylevik.moblib.helpers.ConnectionHelper;

public abstract class BaseCylevikDataActivity extends BaseCylevikActivity {
	protected abstract void getDataFromIntent(Intent intent);
	protected abstract void getDataFromParcel(Bundle savedInstanceState);
	protected abstract void getDataFromServer();
	protected abstract void showData();
	protected String DATA_INTENT_NAME;
	
	// Android methods ///////////////
	protected void onCreate(Bundle savedInstanceState)
	{
		// Data comes from saved state first, then from the intent extra. It is fetched from the
		// server only when neither holds DATA_INTENT_NAME, so subclasses must set that name before
		// this runs.
		super.onCreate(savedInstanceState);
		// if saved instance state holds the data
		if (savedInstanceState != null
				&& (savedInstanceState.containsKey(DATA_INTENT_NAME))) {
			// just get the data
			getDataFromParcel(savedInstanceState);
		} else {
			// if intent exist, take the data from intent.
			if (DATA_INTENT_NAME != null
					&& getIntent().hasExtra(DATA_INTENT_NAME)) {
				getDataFromIntent(getIntent());
			}
			// oh it's new activity, create data..
			else {
				// The connection check comes before the server fetch.
				ConnectionHelper.checkInternetConnection(this, true);
				getDataFromServer();
			}
		}
	}

	
}
