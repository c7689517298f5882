/*
 * Shows the user's favourite products one at a time, taking the list from the app object and the
 * starting index from the launching intent. onCreate wires the views, loads the data and calls
 * showProduct. showProduct draws the image, the favourite heart and the colour-variant buttons for
 * the current index. The detail flipper has three children: 0 is the product, 1 is a grid of two
 * extra images, and 2 is one extra image. The back key, the fling detector and the next/previous
 * handlers all branch on which child is displayed, so the navigation depends on it. Favourite
 * toggling goes through asynchronous JSON callbacks, which update the heart icon and then refresh
 * the app's favourites list.
 */
package com.cylevik.castro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.android.SocialNetworks;
import com.cylevik.castro.adapters.CachedExtrasGridAdapter;
import com.cylevik.castro.models.Product;
import com.cylevik.castro.models.ProductVariant;
import com.cylevik.castro.utils.SlideAnimation;
import com.cylevik.moblib.helpers.DialogHelper;
import com.cylevik.moblib.json.JsonTaskCallback;

import java.util.ArrayList;

/**
 * Most public methods taking a View are click handlers, presumably bound from the layout. The
 * fling detector also calls them with a null view, which they never read.
 */
public class FavoriteDetailsActivity extends BaseCastroActivity {

	/**
	 * Matches the five colour buttons of buildVariantViewsList; the show loops cap at it.
	 */
	private static final int MAX_SUPPORTED_VARIANTS = 5;

	// UI Elements
	private ImageView favoriteBtn;
	/**
	 * The first colour button. It always shows the colour of the variant held in selectedVariant,
	 * and tapping it (pickVariant1) expands or collapses the other four buttons.
	 */
	private ImageView variantsBtn;
	private ImageView variantsBtn2;
	private ImageView variantsBtn3;
	private ImageView variantsBtn4;
	private ImageView variantsBtn5;
	private ImageView productImage;
	private SlidingDrawer infoDrawer;
	private ViewFlipper detailsFlipper;
	private TextView productTitle;
	private TextView productDescription;
	private TextView productCatalogNum;
	private TextView laundryInfo;
	private TextView season2Price;
	private TextView season1Price;
	private TextView currentPrice;
	private TextView internetPrice;
	private GridView productExtrasGrid;
	private ImageView extraImageView;

	// Data Elements
	private ProgressDialog progressBar;
	/**
	 * The element of productsList at currentProductIndex. showProduct resets it, and every detail,
	 * favourite and variant handler reads it.
	 */
	private Product currentProduct;
	/**
	 * The list the app object holds in favoritesList, taken by reference. Index bounds in the
	 * next/previous handlers are checked against its size.
	 */
	private ArrayList<Product> productsList;
	/**
	 * Two image URLs for the selected variant, the pattern image at 0 and the big image at 1. It
	 * is built by showMoreImages and paged by the extra-image handlers.
	 */
	private String[] extrasArrays;
	/**
	 * Buttons in slot order 0..4, so variant i of a freshly shown product maps to entry i.
	 */
	private ArrayList<ImageView> variantViewsList;
	
	// Helper Elements
	private int currentProductIndex = 0;
	/**
	 * Position in extrasArrays of the image on flipper child 2. It only takes the values 0 or 1.
	 */
	private int currentExtraIndex = 0;
	/**
	 * Whether buttons 2 to 5 are expanded; pickVariant1 flips it and showColorVariants clears it.
	 */
	private boolean variantsShown = false;
	/**
	 * Index of the variant whose colour image sits on the first button, from 0 to 4. A value of k
	 * > 0 means button k+1 currently shows variant 0's colour instead of its own.
	 */
	private int selectedVariant = 0;
	/**
	 * Created in onCreate and fed every touch from onTouchEvent, so swipes reach SwipeDetector.
	 */
	private GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		
		initControls();
		gestureDetector = new GestureDetector(new SwipeDetector());
		
		// The dialog is non-cancelable and indeterminate. loadData dismisses it, so by the time
		// showProduct checks it, the variant buttons get built.
		progressBar = ProgressDialog.show(this, "", "Loading...", true, false);
		loadData();
		showProduct();
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Only the first, non-repeated back press is handled. Holding the key does not skip several
	  // levels.
	  if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	  
		  // Back unwinds one level at a time: grid (1) to product (0), single extra (2) to grid
		  // (1), then an open drawer closes, and only then does the activity finish.
		  if (detailsFlipper.getDisplayedChild() == 1) {
			  detailsFlipper.setDisplayedChild(0);
		  }
		  else if (detailsFlipper.getDisplayedChild() == 2) {
			  // Resets the large extra view so stale content is not shown next time, and refreshes
			  // the grid adapter before returning to it.
			  extraImageView.setImageResource(R.drawable.placeholder);
			  ((CachedExtrasGridAdapter)productExtrasGrid.getAdapter()).notifyDataSetChanged();
			  detailsFlipper.setDisplayedChild(1);
		  }
		  else if (infoDrawer.isOpened()) {
			  infoDrawer.animateClose();
		  }
		  else {
			  finish();
			  // Returns false after finish(), so the back event is reported as not consumed.
			  return false;
		  }
	    return true;
	  }
	  // Process all other keys in the default way.
	  return super.onKeyDown(keyCode, event);
	 }
	
	private void showProduct() {
		// Each product starts with its first variant. showColorVariants may then pick another from
		// the product image.
		selectedVariant = 0;
		currentProduct = productsList.get(currentProductIndex); 
		// Tags the view with its URL before loading, presumably so the image loader can match the
		// view to the URL it expects.
		productImage.setTag(currentProduct.getProductImage());
		CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getProductImage(), productImage);
		
		// The heart shows red when the app reports the product as a favourite, and the plain icon
		// otherwise.
		if (CastroApplication.hasFavorite(currentProduct)) {
			favoriteBtn.setImageResource(R.drawable.info_castro_favorite_btn_red);
		}
		else {
			favoriteBtn.setImageResource(R.drawable.info_castro_favorite_btn);

		}
		if (!progressBar.isShowing()) {
			showColorVariants();			
		}
		
	}
	
	public void showNextProduct(View v) {
		// Paging is blocked while the info drawer is open and stops at the last index. For a list
		// of 3, the index moves 0→1→2 and then stays at 2.
		if (!infoDrawer.isOpened() && currentProductIndex < productsList.size() - 1) {
			currentProductIndex++;
			showProduct();
		}
	}
	
	public void showPrevProduct(View v) {
		if (!infoDrawer.isOpened() && currentProductIndex > 0) {
			currentProductIndex--;
			showProduct();
		}
	}
	
	private void loadData() {
		Intent i = getIntent();
		// Falls back to -1 when the extra is absent.
		currentProductIndex = i.getIntExtra("productIndexToShow", -1);
		productsList = app.favoritesList;
		
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}
	
	private void initControls() {
		favoriteBtn = (ImageView)findViewById(R.id.favoriteBtn);
		variantsBtn = (ImageView)findViewById(R.id.colorBtn);
		variantsBtn2 = (ImageView)findViewById(R.id.colorBtn2);
		variantsBtn3 = (ImageView)findViewById(R.id.colorBtn3);
		variantsBtn4 = (ImageView)findViewById(R.id.colorBtn4);
		variantsBtn5 = (ImageView)findViewById(R.id.colorBtn5);
		productImage = (ImageView)findViewById(R.id.productImage);
		infoDrawer = (SlidingDrawer)findViewById(R.id.infoDrawer);
		productExtrasGrid = (GridView)findViewById(R.id.extraImagesGrid);
		detailsFlipper = (ViewFlipper)findViewById(R.id.detailsFlipper2);
		productTitle = (TextView)findViewById(R.id.productTitle);
		productDescription = (TextView)findViewById(R.id.prodDesc);
		productCatalogNum = (TextView)findViewById(R.id.catalogNumber);
		laundryInfo = (TextView)findViewById(R.id.laundryInfo);
		season2Price = (TextView)findViewById(R.id.season2Price);
		season1Price = (TextView)findViewById(R.id.season1price);
		currentPrice = (TextView)findViewById(R.id.currentPrice);
		internetPrice = (TextView)findViewById(R.id.internetPrice);
		extraImageView = (ImageView)findViewById(R.id.extraImage);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
	    inflater.inflate(R.menu.main_menu, menu);
	    // The three removed items are not offered on this screen; the rest of the shared main menu
	    // stays.
	    menu.removeItem(R.id.menu_list_display);
	    menu.removeItem(R.id.menu_grid_display);
	    menu.removeItem(R.id.menu_ar);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Each item only starts another activity, without finishing this one. Unmatched ids fall
	    // through, and the method still returns true.
	    switch (item.getItemId()) {
	    case R.id.menu_whats_new:
	    	Intent i = new Intent();
	    	i.setClass(this, WhatsNewActivity.class);
	    	startActivity(i);
	        break;
	    case R.id.menu_home:
	    	i = new Intent();
	    	i.setClass(this, CastroActivity.class);
	    	startActivity(i);
	        break;
	    case R.id.menu_facebook:
	    	Intent face = new Intent();
	    	face.setClass(this, FacebookActivity.class);
	    	startActivity(face);
	        break;
	    case R.id.menu_favorittes:
	    	Intent favIntent = new Intent();
			favIntent.setClass(this, FavoritesListActivity.class);
			startActivity(favIntent);
			break;
	    case R.id.menu_stores:
	    	Intent stores = new Intent();
	    	stores.setClass(this, StoresActivity.class);
			startActivity(stores);
			break;
	    }
	    return true;
	}

	public void startShowDetailsPane(View v) {
		// Ignored while the loading dialog is up, because currentProduct and the variants may not
		// be ready.
		if (!progressBar.isShowing()) {	
			showDetailsPane();	
		}
	}
	
	private void showDetailsPane() {
		productTitle.setText(currentProduct.getProductTitle());
		// The description is hidden when it holds the literal text "null" rather than a real
		// value.
		if (!currentProduct.getProductDescription().equals("null")) {
			productDescription.setText(currentProduct.getProductDescription());
			productDescription.setVisibility(View.VISIBLE);
			productDescription.setTypeface(app.tfBold);
		}
		else {
			productDescription.setVisibility(View.GONE);
		}
		productCatalogNum.setText("מס' קטלוגי: " + currentProduct.getModelCode());
		productCatalogNum.setTypeface(app.tfReg);
		// Unlike the description, the cleaning text is also checked for a real null before the
		// "null" text test.
		if (currentProduct.getCleaningDetails() != null && !currentProduct.getCleaningDetails().equals("null")) {
			laundryInfo.setText(currentProduct.getCleaningDetails());
			laundryInfo.setVisibility(View.VISIBLE);
			laundryInfo.setTypeface(app.tfReg);
		}
		else {
			laundryInfo.setVisibility(View.GONE);
		}
		
		// A price of exactly 0.0 means absent, and its view is hidden.
		if (currentProduct.getPriceCurrent() != 0.0) {
			// Two decimals, so 99.9 shows as "99.90" and 100.0 as "100.00".
			currentPrice.setText(CastroApplication.formatPrice(currentProduct.getPriceCurrent()));
			currentPrice.setVisibility(View.VISIBLE);
			currentPrice.setTypeface(app.tfReg);
		}
		else {
			currentPrice.setVisibility(View.GONE);
		}
		
		if (currentProduct.getPriceInternet() != 0.0) {
			internetPrice.setText(CastroApplication.formatPrice(currentProduct.getPriceInternet()));
			internetPrice.setVisibility(View.VISIBLE);
			internetPrice.setTypeface(app.tfReg);
			// Each later price that exists strikes through the one before it: internet strikes
			// current, season 1 strikes internet, and season 2 strikes season 1. With current 100,
			// internet 90 and both season prices 0, current is struck, internet is plain and both
			// season views are hidden.
			currentPrice.setPaintFlags(currentPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else {
			internetPrice.setVisibility(View.GONE);
			// Resetting the flags to a fixed set clears any strike-through left from a previously
			// shown product.
			currentPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		}
		
		if (currentProduct.getPriceSeason1() != 0.0) {
			season1Price.setText(CastroApplication.formatPrice(currentProduct.getPriceSeason1()));
			season1Price.setVisibility(View.VISIBLE);
			season1Price.setTypeface(app.tfReg);
			internetPrice.setPaintFlags(internetPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else {
			season1Price.setVisibility(View.GONE);
			internetPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		}
		
		if (currentProduct.getPriceSeason2() != 0.0) {
			season2Price.setText(CastroApplication.formatPrice(currentProduct.getPriceSeason2()));
			season2Price.setVisibility(View.VISIBLE);
			season2Price.setTypeface(app.tfReg);
			season1Price.setPaintFlags(season1Price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else {
			season2Price.setVisibility(View.GONE);
			season1Price.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		}
		// Toggle rather than open: if the drawer is already open, this closes it.
		infoDrawer.animateToggle();
	}

	public void closeDrawer(View v) {
		infoDrawer.animateToggle();
	}

	public void publishProductOnFacebook(View v) {
		SocialNetworks sn = new SocialNetworks(this, getString(R.string.facebook_app_id), true);
		// Shares the product's main image URL together with whatever drawable is on screen. After
		// a variant pick, that drawable may be the variant's big image.
		sn.postImage(this, "Castro Images", currentProduct.getProductImage(), "Castro Android Application", productImage.getDrawable());
	}
	
	public void toggleFavorite(View v) {
		final int currProdId = currentProduct.getProductID();
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to 0 when the preference is missing. Only -1 blocks the change and shows the
		// toast.
		final int clientId = settings.getInt("clientId", 0);
		if (clientId != -1) {
			// The loading dialog stays up until the server callback hides it, whichever result
			// comes back.
			final ProgressDialog showLoadingDialog = DialogHelper.showLoadingDialog(this, false, false, "טוען...");
			if (CastroApplication.hasFavorite(currentProduct)) {
				CastroApplication.removeFromFavorites(clientId, currProdId, new JsonTaskCallback() {
					
					public void jsonTaskCallback(Object result) {
						DialogHelper.hideLoadingDialog(showLoadingDialog);
						// The heart is updated only when a Generic reply has status 1. Any Generic
						// reply still triggers a reload of the favourites, and other result types
						// leave the icon as it is.
						if (result instanceof Generic) {
							Generic gen = (Generic)result;
							if (gen.getStatus() == 1) {
								favoriteBtn.setImageResource(R.drawable.info_castro_favorite_btn);
							}
							reloadFavorites(clientId);
						}
					}
				});
				
			}
			else {
				CastroApplication.addToFavorites(clientId, currProdId, new JsonTaskCallback() {
					
					public void jsonTaskCallback(Object result) {
						DialogHelper.hideLoadingDialog(showLoadingDialog);
						if (result instanceof Generic) {
							Generic gen = (Generic)result;
							if (gen.getStatus() == 1) {
								favoriteBtn.setImageResource(R.drawable.info_castro_favorite_btn_red);
							}
							reloadFavorites(clientId);
						}
					}
				});
			}
		}
		else {
			Toast.makeText(this, "לא ניתן לשנות מועדפים כרגע, אנא הפעל מחדש את האפליקציה", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Asks the server for the client's favourites and replaces the static
	 * CastroApplication.favorites with the returned list.
	 */
	protected void reloadFavorites(int clientId) {
		CastroApplication.getFavorites(clientId, new JsonTaskCallback() {
			
			public void jsonTaskCallback(Object result) {
				// Results of any other type leave the existing favourites in place.
				if (result instanceof FavoritesResponse) {
					FavoritesResponse favs = (FavoritesResponse)result;
					CastroApplication.favorites = favs.getFavourites_list();
				}
			}
		});
	}
	
	public void showMoreImages(View view) {
			// Always two entries, which is why the extra-image handlers only move between indexes
			// 0 and 1.
			extrasArrays = new String[2];
			extrasArrays[0] = currentProduct.getVariants().get(selectedVariant).getBigPatternImage();
			extrasArrays[1] = currentProduct.getVariants().get(selectedVariant).getBigImage();
			
			productExtrasGrid.setAdapter(new CachedExtrasGridAdapter(this, R.layout.catalog_grid_item, extrasArrays));
			
			// Slides the grid in from the right as the flipper moves to child 1.
			detailsFlipper.setInAnimation(SlideAnimation.inFromRightAnimation());
			detailsFlipper.setOutAnimation(SlideAnimation.outToLeftAnimation());
			detailsFlipper.setDisplayedChild(1);
		
			productExtrasGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Grid position 0 is the pattern image and anything else is the big image,
					// matching the order of extrasArrays. Swipes page on from the tapped one.
					currentExtraIndex = position;
					if (position == 0) {
						CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(selectedVariant).getBigPatternImage(), extraImageView);
					}
					else {
						CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(selectedVariant).getBigImage(), extraImageView);
					}
					detailsFlipper.setDisplayedChild(2);
				}
			});
	}
	
	private void switchVariants() {
		// Swaps entries 0 and selectedVariant of the list returned by getVariants(). With
		// selectedVariant 2, [A, B, C] becomes [C, B, A].
		ArrayList<ProductVariant> variants = currentProduct.getVariants();
		ProductVariant temp = variants.get(0);
		variants.set(0, variants.get(selectedVariant));
		variants.set(selectedVariant, temp);
	}
	
	private ArrayList<ImageView> buildVariantViewsList() {
		// The order here sets which button belongs to which variant slot. The showColorVariants
		// and pickVariant1 loops index into this list by variant position.
		ArrayList<ImageView> res = new ArrayList<ImageView>();
		res.add(variantsBtn);
		res.add(variantsBtn2);
		res.add(variantsBtn3);
		res.add(variantsBtn4);
		res.add(variantsBtn5);
		return res;
	}
	
	/**
	 * Sets up the variant buttons. The variant whose big image equals the product image is swapped
	 * into slot 0, and button i then shows the color image of variant i, for the first five
	 * variants; later ones have no button. Only the first button is left visible.
	 */
	private void showColorVariants() {
		ArrayList<ProductVariant> variants = currentProduct.getVariants();
		variantViewsList = buildVariantViewsList();
		for (ImageView view : variantViewsList) {
			// All buttons start hidden so that leftover buttons from a product with more variants
			// do not stay visible.
			view.setVisibility(View.GONE);
		}
		variantsShown = false;
		for (ProductVariant var : variants) {
			// If several variants match, the last one wins. If none matches, selectedVariant keeps
			// the 0 set by showProduct.
			if (var.getBigImage().equals(currentProduct.getProductImage())) {
				selectedVariant = variants.indexOf(var);
			}
		}
		if (selectedVariant > 0) { // If another variant is selected, switch places with the default
			switchVariants();
		}
		for (ProductVariant var : variants.subList(0, Math.min(variants.size(), MAX_SUPPORTED_VARIANTS))) {
			ImageView varView = variantViewsList.get(variants.indexOf(var));
			CastroApplication.getInstance().getImageLoader().DisplayImage(var.getColorImage(), varView);
		}
		// After the swap, the matching variant sits at index 0. The selection is therefore 0, and
		// each button shows its own variant's colour.
		selectedVariant = 0;
		variantsBtn.setVisibility(View.VISIBLE);
	}

	public void pickVariant1(View v) {
			// With 3 variants, the first tap makes buttons 1 to 3 visible, and the next tap hides
			// buttons 2 to 5, leaving button 1.
			if (!variantsShown) {
				ArrayList<ProductVariant> variants = currentProduct.getVariants();
				for (int i =0; i < Math.min(variants.size(), MAX_SUPPORTED_VARIANTS); i++) {
					variantViewsList.get(i).setVisibility(View.VISIBLE);
				}
				variantsShown = true;
			}
			else {
				variantsBtn2.setVisibility(View.GONE);
				variantsBtn3.setVisibility(View.GONE);
				variantsBtn4.setVisibility(View.GONE);
				variantsBtn5.setVisibility(View.GONE);
				variantsShown = false;
			}
	}
	
	public void pickVariant2(View v) {
		// At most one button k+1 holds a swapped image (the one for selectedVariant k). Each pick
		// first undoes that swap and then swaps the picked button with the first. Picking the
		// already selected button only undoes the swap and returns to 0.
		if (selectedVariant == 0) {
			selectedVariant = 1;
			switchImages(variantsBtn, variantsBtn2);
			
		}
		else if (selectedVariant == 1) {
			selectedVariant = 0;
			switchImages(variantsBtn, variantsBtn2);
		}
		else if (selectedVariant == 2) {
			// Starting from 2 (the first button shows variant 2 and button 3 shows variant 0), the
			// first swap restores both. The second swap puts variant 1 on the first button and
			// variant 0 on button 2.
			selectedVariant = 1;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		}
		else if (selectedVariant == 3) {
			selectedVariant = 1;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		}
		else if (selectedVariant == 4) {
			selectedVariant = 1;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		}
		// Loads the big image of the newly selected variant into the main product view.
		CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(selectedVariant).getBigImage(), productImage);
	}

	public void pickVariant3(View v) {
		if (selectedVariant == 0) {
			selectedVariant = 2;
			switchImages(variantsBtn3, variantsBtn);
		}
		else if (selectedVariant == 1) {
			selectedVariant = 2;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		}
		else if (selectedVariant == 2) {
			selectedVariant = 0;
			switchImages(variantsBtn3, variantsBtn);
		}
		else if (selectedVariant == 3) {
			selectedVariant = 2;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		}
		else if (selectedVariant == 4) {
			selectedVariant = 2;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		}
		// Same pattern as pickVariant2, with button 3 and index 2 as the target.
		CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(selectedVariant).getBigImage(), productImage);
	}
	
	public void pickVariant4(View v) {
		if (selectedVariant == 0) {
			selectedVariant = 3;
			switchImages(variantsBtn4, variantsBtn);
		}
		else if (selectedVariant == 1) {
			selectedVariant = 3;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		}
		else if (selectedVariant == 2) {
			selectedVariant = 3;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		}
		else if (selectedVariant == 3) {
			selectedVariant = 0;
			switchImages(variantsBtn4, variantsBtn);
		}
		else if (selectedVariant == 4) {
			selectedVariant = 3;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		}
		// Same pattern, with button 4 and index 3 as the target.
		CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(selectedVariant).getBigImage(), productImage);
	}
	
	public void pickVariant5(View v) {
		if (selectedVariant == 0) {
			selectedVariant = 4;
			switchImages(variantsBtn5, variantsBtn);
		}
		else if (selectedVariant == 1) {
			selectedVariant = 4;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		}
		else if (selectedVariant == 2) {
			selectedVariant = 4;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		}
		else if (selectedVariant == 3) {
			selectedVariant = 4;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		}
		else if (selectedVariant == 4) {
			selectedVariant = 0;
			switchImages(variantsBtn5, variantsBtn);
		}
		// Same pattern, with button 5 and index 4 as the target.
		CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(selectedVariant).getBigImage(), productImage);
	}
	
	private void switchImages(ImageView view1, ImageView view2) { 
		// Swaps the two views' drawables, so the argument order does not matter.
		Drawable temp = view2.getDrawable();
		view2.setImageDrawable(view1.getDrawable());
		view1.setImageDrawable(temp);		

	}
	
	public void showNextExtra(View v) {
		// Stops at index 1, the last entry of the two-element extrasArrays.
		if (currentExtraIndex != 1) {
			currentExtraIndex++;
			CastroApplication.getInstance().getImageLoader().DisplayImage(extrasArrays[currentExtraIndex], extraImageView);
		}
	}
	
	public void showPrevExtra(View v) {
		// Stops at index 0, the first entry of extrasArrays.
		if (currentExtraIndex != 0) {
			currentExtraIndex--;
			CastroApplication.getInstance().getImageLoader().DisplayImage(extrasArrays[currentExtraIndex], extraImageView);
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
			// Every touch on the activity goes to the gesture detector, and its result decides
			// whether the event is reported as handled.
			return gestureDetector.onTouchEvent(me);
	}

	class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
		
			/**
			 * Minimum horizontal travel, in pixels, for a fling to count as a swipe.
			 */
			private static final int SWIPE_MIN_DISTANCE = 120;
	        private static final int SWIPE_MAX_OFF_PATH = 250;
	        /**
	         * Minimum horizontal speed, in pixels per second, for a fling to count as a swipe.
	         */
	        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	                try {
	                        // Finger moving left pages forward. For example, a start x of 400, an
	                        // end x of 250 and a velocityX of -800 give a travel of 150 > 120 and
	                        // a speed of 800 > 200, so on child 0 this shows the next product. On
	                        // child 1 (the grid), swipes do nothing.
	                        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                        	if (detailsFlipper.getDisplayedChild() == 0) {
	                        		showNextProduct(null);
	                        	}
	                        	else if (detailsFlipper.getDisplayedChild()  == 2) {
	                        		showNextExtra(null);
	                        	}
	                        }
	                        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                        	if (detailsFlipper.getDisplayedChild() == 0) {
	                        		showPrevProduct(null);
	                        	}
	                        	else if (detailsFlipper.getDisplayedChild()  == 2) {
	                        		showPrevExtra(null);
	                        	}
	                        }
	                } catch (Exception e) {
	                        // nothing
	                }
	                // Always reports the fling as not consumed, whether or not it paged.
	                return false;
	        }

	}



}
