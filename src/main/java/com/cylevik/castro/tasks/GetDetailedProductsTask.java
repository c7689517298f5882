/*
 * Runs the detailed-products request for ProductDetailsActivity. The ids go out in one JSON body
 * on the worker thread. onPostExecute then runs on the main thread and either passes the list to
 * the activity or ends the screen.
 */
package com.cylevik.castro.tasks;

import android.os.AsyncTask;

import com.cylevik.castro.CastroApplication;
import com.cylevik.castro.ProductDetailsActivity;
import com.cylevik.castro.models.DetailedProductsResponse;
import com.cylevik.moblib.helpers.DialogHelper;
import com.cylevik.moblib.json.PostJsonTask;
import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the detailed products by their ids and hands them to updateProductList. A failed fetch
 * shows the disconnected dialog, which quits the screen.
 */
public class GetDetailedProductsTask extends AsyncTask<Integer, Void, DetailedProductsResponse> {
	private final ProductDetailsActivity activity;

	public GetDetailedProductsTask(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected DetailedProductsResponse doInBackground(Integer... productIds) {
		JSONObject data = new JSONObject();
		try {
			// Arrays.asList wraps the varargs array, so ids 3 and 7 post as {"productIds":[3,7]}.
			data.put("productIds", new JSONArray(Arrays.asList(productIds)));
		} catch (Exception e) {
		}
		return PostJsonTask.postJson(CastroApplication.SERVICE_URL + "GetDetailedProducts",
				DetailedProductsResponse.class, new Gson(), data, null);
	}

	@Override
	protected void onPostExecute(DetailedProductsResponse result) {
		// A failed post makes postJson return null, and an answer without a list counts as failed
		// too.
		if (result != null && result.getProducts_list() != null) {
			activity.updateProductList(result.getProducts_list());
		} else {
			DialogHelper.showDisconnectedDialogAndQuit(activity);
		}
	}
}
