/*
 * Holds process-wide state and wraps the shop's web service. onCreate stores the singleton that
 * screens reach through getInstance, so getInstance returns null before the Application is
 * created. Each service helper names a method appended to SERVICE_URL and builds a JSON body. It
 * then starts a PostJsonTask that parses the answer into the given class and hands it, or null on
 * failure, to the caller's callback.
 */
package com.cylevik.castro;

import android.app.Application;
import android.graphics.Typeface;

import com.cylevik.castro.models.ArticleResponse;
import com.cylevik.castro.models.BaseProductsResponse;
import com.cylevik.castro.models.Category;
import com.cylevik.castro.models.CategoryResponse;
import com.cylevik.castro.models.Product;
import com.cylevik.castro.models.StoreResponse;
import com.cylevik.moblib.ImageManager;
import com.cylevik.moblib.json.JsonTaskCallback;
import com.cylevik.moblib.json.PostJsonTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application state shared by every screen: the main categories tree, the favourites, the fonts,
 * the image loader and the calls to the shop's web service.
 */
public class CastroApplication extends Application {
	public static final String SERVER_URL = "http://api.shop-vendor.example/store/";
	public static final String IMAGE_URL = SERVER_URL + "images/";
	public static final String SERVICE_URL = SERVER_URL + "service/";

	private static CastroApplication instance;
	/**
	 * Favourites of the logged in client, as the server last answered them.
	 */
	public static ArrayList<Product> favorites;

	/**
	 * Starts as an empty list rather than null; ArraylistFinder searches this tree by category id.
	 */
	public ArrayList<Category> mainCategories = new ArrayList<Category>();
	/**
	 * The list that FavoriteDetailsActivity pages through.
	 */
	public ArrayList<Product> favoritesList;
	public Typeface tfReg;
	public Typeface tfBold;
	private ImageManager imageLoader;

	public static CastroApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		tfReg = Typeface.DEFAULT;
		tfBold = Typeface.DEFAULT_BOLD;
	}

	/**
	 * Built on the first call with the placeholder drawable and reused afterwards.
	 */
	public ImageManager getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageManager(this, getResources().getDrawable(R.drawable.placeholder));
		}
		return imageLoader;
	}

	public void setMainCategories(ArrayList<Category> mainCategories) {
		this.mainCategories = mainCategories;
	}

	public static boolean hasFavorite(Product product) {
		if (favorites != null) {
			for (Product favorite : favorites) {
				// Matches by product id with equals, not by object identity, so a product parsed
				// from another answer still counts. While favorites is not yet loaded, every
				// product gives false.
				if (favorite.getProductID().equals(product.getProductID())) {
					return true;
				}
			}
		}
		return false;
	}

	/** A price as every product screen shows it: two decimals, then the currency. */
	public static String formatPrice(double price) {
		// Locale.US keeps the decimal point whatever the device locale, so 59.9 becomes "59.90",
		// followed by the currency text and a trailing space.
		return String.format(Locale.US, "%.2f", price) + " ש\"ח ";
	}

	public static void getMainCategories(JsonTaskCallback callback) {
		post("GetMainCategories", CategoryResponse.class, callback, new JSONObject());
	}

	public static void getProducts(int categoryId, JsonTaskCallback callback) {
		post("GetProducts", BaseProductsResponse.class, callback, json("categoryId", categoryId));
	}

	public static void getArticles(JsonTaskCallback callback) {
		post("GetArticles", ArticleResponse.class, callback, new JSONObject());
	}

	public static void getStores(JsonTaskCallback callback) {
		post("GetStores", StoreResponse.class, callback, new JSONObject());
	}

	public static void getFavorites(int clientId, JsonTaskCallback callback) {
		post("GetFavorites", FavoritesResponse.class, callback, json("clientId", clientId));
	}

	public static void addToFavorites(int clientId, int productId, JsonTaskCallback callback) {
		favoriteChange("AddFavorite", clientId, productId, callback);
	}

	public static void removeFromFavorites(int clientId, int productId, JsonTaskCallback callback) {
		favoriteChange("RemoveFavorite", clientId, productId, callback);
	}

	/**
	 * Add and remove differ only in the service method; both send {"clientId": c, "productId": p}
	 * and parse the answer as Generic.
	 */
	private static void favoriteChange(String method, int clientId, int productId, JsonTaskCallback callback) {
		JSONObject data = json("clientId", clientId);
		try {
			data.put("productId", productId);
		} catch (JSONException e) {
		}
		post(method, Generic.class, callback, data);
	}

	private static JSONObject json(String key, int value) {
		JSONObject data = new JSONObject();
		try {
			data.put(key, value);
		} catch (JSONException e) {
		}
		return data;
	}

	private static void post(String method, Class<?> classToGet, JsonTaskCallback callback, JSONObject data) {
		// Each call makes a new Gson and a new task. execute runs the post off the main thread and
		// the callback gets the result back on it, so a caller must not expect the answer before
		// this method returns.
		new PostJsonTask(SERVICE_URL + method, classToGet, callback, new Gson(), data, null).execute();
	}
}
