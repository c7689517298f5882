/*
 * Shows one product at a time from a list passed in the launching Intent or in saved state, with
 * swipe or button paging to neighbours, an info drawer of text and tiered prices, a tray of up to
 * twelve color swatches, a two-image extras view and a favorite toggle. A fresh start shows a
 * cancellable loading dialog while loadData obtains detailed products, and updateProductList
 * installs them. The ViewFlipper's children 0, 1 and 2 are the main view, the extras grid and a
 * single extra image. The back key and the swipe detector act by which child is shown.
 */
package com.cylevik.castro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.cylevik.castro.models.Category;
import com.cylevik.castro.models.Product;
import com.cylevik.castro.models.ProductVariant;
import com.cylevik.castro.tasks.GetDetailedProductsTask;
import com.cylevik.castro.utils.ArraylistFinder;
import com.cylevik.castro.utils.SlideAnimation;
import com.cylevik.moblib.helpers.DialogHelper;
import com.cylevik.moblib.json.JsonTaskCallback;

import java.util.ArrayList;

public class ProductDetailsActivity extends BaseCastroActivity{
	/**
	 * Equals the number of swatch buttons; updateProductList trims longer variant lists to this
	 * size, and every loop over the buttons stops at it.
	 */
	private static final int MAX_SUPPORTED_VARIANTS = 12;
	private ViewFlipper detailsFlipper;
	private TextView productTitle;
	private TextView productDescription;
	private TextView laundryInfo;
	private TextView season2Price, season1Price, currentPrice, internetPrice, collectionName;
	private TextView productCatalogNum;
	/**
	 * tempRight and tempLeft are created in code and never added to the layout; they only hold
	 * preloaded images of the neighbouring products so that paging can move a ready drawable into
	 * productImage.
	 */
	private ImageView tempRight, tempLeft, favoriteBtn, variantsBtn, variantsBtn2, 
		variantsBtn3, variantsBtn4, variantsBtn5, variantsBtn6, variantsBtn7,
		variantsBtn8, variantsBtn9, variantsBtn10, variantsBtn11, variantsBtn12,
		productImage, extraImageView;
	/**
	 * Built by buildVariantViewsList in button order, so entry i shows the swatch of variant i; it
	 * stays null until showColorVariants first runs, which pickVariant1 checks.
	 */
	private ArrayList<ImageView> variantViewsList;
	private SlidingDrawer infoDrawer;
	private GestureDetector gestureDetector;
	private GridView productExtrasGrid;
	/**
	 * Saved in onSaveInstanceState, so a restored instance reuses it instead of loading again;
	 * updateProductList also writes it back into the category.
	 */
	private ArrayList<Product> productsList;
	private Product currentProduct;
	private GetDetailedProductsTask detailedProductsTask;
	/**
	 * currentProductIndex indexes productsList; showNextProduct and showPrevProduct keep it within
	 * 0 to size minus 1.
	 */
	private int categoryId, currentProductIndex;
	/**
	 * Two URLs set by showMoreImages: index 0 is the pattern image and index 1 the big image of
	 * the committed variant.
	 */
	private String[] extrasArrays;
	/**
	 * Position within extrasArrays shown in the single-image view; showNextExtra and showPrevExtra
	 * keep it at 0 or 1.
	 */
	private int currentExtraIndex = 0;
	/**
	 * True while the full swatch tray is open; pickVariant1 flips it and showColorVariants resets
	 * it.
	 */
	private boolean variantsShown = false;
	/**
	 * Index in the product's variant list of the chosen color. Its swatch is drawn on the first
	 * button, while the button at this index draws variant 0's swatch; 0 means no swap is in
	 * effect.
	 */
	private int selectedVariant = 0;
	/**
	 * Copy of the last committed selection; showMoreImages reads it to decide whose extra images
	 * to list.
	 */
	private int origSelectedVariant;
	/**
	 * Null on a restored instance. Its showing state doubles as the loading flag: showProduct
	 * builds swatches only once it exists and is dismissed, and startShowDetailsPane waits while
	 * it shows.
	 */
	ProgressDialog progressBar;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// initControls must follow setContentView, because every view lookup reads the inflated
		// product_details layout.
		setContentView(R.layout.product_details);
		initControls();
		// SwipeDetector turns horizontal flings into product or extra-image paging; onTouchEvent
		// feeds it.
		gestureDetector = new GestureDetector(new SwipeDetector());
		// A saved bundle already holds the list written by onSaveInstanceState, so this path
		// starts no dialog and no fetch.
		if (savedInstanceState != null) {
			categoryId = savedInstanceState.getInt("categoryId");
			currentProductIndex = savedInstanceState.getInt("productIndexToShow", -1);
			productsList = savedInstanceState.getParcelableArrayList("items");
			showProduct(0);
		} else {
			Intent i = getIntent();
			// Missing extras default to -1, and the index is later used directly with
			// productsList.get, so callers must pass both the index and the list.
			categoryId = i.getIntExtra("categoryId", -1);
			currentProductIndex = i.getIntExtra("productIndexToShow", -1);
			productsList = i.getParcelableArrayListExtra("items");
			// The dialog is indeterminate and cancelable; cancelling it stops the detail task and
			// closes this screen.
			progressBar = ProgressDialog.show(this, "", "Loading...", true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					detailedProductsTask.cancel(true);
					finish();
				}
			});
			// loadData either dismisses the dialog at once, hands a cached detailed list to
			// updateProductList, or starts the background fetch.
			loadData();
		}
		// Runs on both paths. Coming after loadData, it finds the dialog already dismissed when
		// detailed data was at hand and builds the swatches now; while a fetch runs the dialog
		// still shows, and the swatches are left for updateProductList, which dismisses it and
		// builds them.
		showProduct(0);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current, possibly detailed, list and position so a recreated screen shows the
		// same product.
		outState.putInt("categoryId", categoryId);
		outState.putInt("productIndexToShow", currentProductIndex);
		outState.putParcelableArrayList("items", productsList);
	}
	
	@Override
	protected void onResume() {
        super.onResume();
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
    	// Only the first back event of a press is handled here; other keys and auto-repeats go to
    	// the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		// Back unwinds one level at a time: grid to main view, single extra image to grid,
    		// open drawer to closed, and only then does it finish the activity.
    		if (detailsFlipper.getDisplayedChild() == 1) {
    			detailsFlipper.setDisplayedChild(0);
    			consumed = true;
    		} else if (detailsFlipper.getDisplayedChild() == 2) {
    			// The single image is reset to the placeholder before returning to the grid, and
    			// the grid is redrawn through its adapter.
    			extraImageView.setImageResource(R.drawable.placeholder);
				((CachedExtrasGridAdapter) productExtrasGrid.getAdapter()).notifyDataSetChanged();
    			detailsFlipper.setDisplayedChild(1);
    			consumed = true;
    		} else if (infoDrawer.isOpened()) {
    			infoDrawer.animateClose();
    			consumed = true;
    		} else {
    			finish();
    		}
    	} else {
    		consumed = super.onKeyDown(keyCode, event);
    	}
    	
    	return consumed;
    }
	
	// whichTempToLoad: -1 reuses the preloaded left image, 0 loads the current one, 1 reuses the preloaded right image
	private void showProduct(int whichTempToLoad) {
		// Each newly shown product starts from its first variant; showColorVariants may then
		// reorder the variants to match the main picture.
		selectedVariant = 0;
		currentProduct = productsList.get(currentProductIndex);
		switch (whichTempToLoad) {
			case -1:
				// Moves whatever drawable the image loader has placed in tempLeft for this
				// product, then empties the holder.
				productImage.setImageDrawable(tempLeft.getDrawable());
				tempLeft.setImageDrawable(null);
				break;
			case 0:
				// Case 0, used on first display, loads the main picture through the shared image
				// loader instead of reusing a preload.
				CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getProductImage(), productImage);
				break;
			case 1:
				productImage.setImageDrawable(tempRight.getDrawable());
				tempRight.setImageDrawable(null);
				break;
			default:
				break;
		}
		// The favorite button's image mirrors the app-wide favorites state for this product.
		boolean hasFavorite = CastroApplication.hasFavorite(currentProduct);
		if (hasFavorite) {
			favoriteBtn.setImageResource(R.drawable.info_castro_favorite_btn_red);
		} else {
			favoriteBtn.setImageResource(R.drawable.info_castro_favorite_btn);
		}
		// Swatches are built here only after the loading dialog has come and gone; see the
		// progressBar field.
		if (progressBar != null && !progressBar.isShowing()) {
			showColorVariants();
		}
		
		// Preloads the neighbours for the next paging step: for index 3 in a five-item list, items
		// 2 and 4 go into tempLeft and tempRight. At either end of the list the matching holder is
		// not touched.
		if ((currentProductIndex - 1) >= 0) {
			String leftUrl = productsList.get(currentProductIndex-1).getProductImage();
			CastroApplication.getInstance().getImageLoader().DisplayImage(leftUrl, tempLeft);
		}
		
		if ((currentProductIndex + 1) < productsList.size()) {
			String rightUrl = productsList.get(currentProductIndex+1).getProductImage();
			CastroApplication.getInstance().getImageLoader().DisplayImage(rightUrl, tempRight);
		}
	}
	
	public void showNextProduct(View v) {
		// Paging is blocked while the drawer is open and at the last item; passing 1 makes
		// showProduct reuse the right-hand preload.
		if (!infoDrawer.isOpened() && currentProductIndex < productsList.size() - 1) {
			currentProductIndex++;
			showProduct(1);
		}
	}
	
	public void showPrevProduct(View v) {
		// Mirror of showNextProduct for the left neighbour, stopping at index 0 and reusing
		// tempLeft.
		if (!infoDrawer.isOpened() && currentProductIndex > 0) {
			currentProductIndex--;
			showProduct(-1);
		}
	}
	
	private void loadData() {
		// A null model code on the first item marks the list as lacking details. A null
		// productsList leaves everything untouched, including the dialog.
		boolean gotBiggerList = false;
		if (productsList != null) {
			if (productsList.get(0).getModelCode() == null) {
				try {
					// The category's cached list is taken over only if its first product already
					// has a model code.
					Category productcat = ArraylistFinder.findCategoryById(categoryId);
					ArrayList<Product> templist = productcat.getProductsList();
					if(templist.get(0).getModelCode() != null) {
						productsList = templist;
						gotBiggerList = true;
					}
				} catch (Exception e) {
				}
				if (!gotBiggerList) {
					// Details are requested by the ids of the products in the current list.
					Integer[] productIds = ArraylistFinder.getProductIds(productsList);
					detailedProductsTask = new GetDetailedProductsTask(this);
			    	detailedProductsTask.execute(productIds);
			    } else {
			    	// A detailed cached list is installed synchronously, before onCreate calls
			    	// showProduct.
			    	updateProductList(productsList);
			    }
			} else {
				// The list is already detailed, so loading ends here.
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		}
	}
	
	private void initControls() {
		favoriteBtn = (ImageView) findViewById(R.id.favoriteBtn);
		variantsBtn = (ImageView) findViewById(R.id.colorBtn);
		variantsBtn2 = (ImageView) findViewById(R.id.colorBtn2);
		variantsBtn3 = (ImageView) findViewById(R.id.colorBtn3);
		variantsBtn4 = (ImageView) findViewById(R.id.colorBtn4);
		variantsBtn5 = (ImageView) findViewById(R.id.colorBtn5);
		variantsBtn6 = (ImageView) findViewById(R.id.colorBtn6);
		variantsBtn7 = (ImageView) findViewById(R.id.colorBtn7);
		variantsBtn8 = (ImageView) findViewById(R.id.colorBtn8);
		variantsBtn9 = (ImageView) findViewById(R.id.colorBtn9);
		variantsBtn10 = (ImageView) findViewById(R.id.colorBtn10);
		variantsBtn11 = (ImageView) findViewById(R.id.colorBtn11);
		variantsBtn12 = (ImageView) findViewById(R.id.colorBtn12);
		productImage = (ImageView) findViewById(R.id.productImage);
		infoDrawer = (SlidingDrawer) findViewById(R.id.infoDrawer);
		productExtrasGrid = (GridView) findViewById(R.id.extraImagesGrid);
		detailsFlipper = (ViewFlipper) findViewById(R.id.detailsFlipper2);
		productTitle = (TextView) findViewById(R.id.productTitle);
		productDescription = (TextView) findViewById(R.id.prodDesc);
		productCatalogNum = (TextView) findViewById(R.id.catalogNumber);
		laundryInfo = (TextView) findViewById(R.id.laundryInfo);
		season2Price = (TextView) findViewById(R.id.season2Price);
		season1Price = (TextView) findViewById(R.id.season1price);
		currentPrice = (TextView) findViewById(R.id.currentPrice);
		internetPrice = (TextView) findViewById(R.id.internetPrice);
		collectionName = (TextView) findViewById(R.id.collectionName);
		extraImageView = (ImageView) findViewById(R.id.extraImage);
		tempRight = new ImageView(this);
		tempLeft = new ImageView(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the shared main menu and removes the list display, grid display and menu_ar
		// entries, which this screen does not offer.
		new MenuInflater(this).inflate(R.menu.main_menu, menu);
		menu.removeItem(R.id.menu_list_display);
		menu.removeItem(R.id.menu_grid_display);
		menu.removeItem(R.id.menu_ar);
		return(super.onCreateOptionsMenu(menu));	
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item starts the matching screen on top of this one; the method returns true
		// for every item, handled or not.
		switch (item.getItemId()) {
			case R.id.menu_whats_new:
				Intent i = new Intent();
				i.setClass(this, WhatsNewActivity.class);
				startActivity(i);
				break;				
			case R.id.menu_home:				
				Intent homeIntent = new Intent();
				homeIntent.setClass(this, CastroActivity.class);
				startActivity(homeIntent);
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
		return(true);
	}

	public void startShowDetailsPane(View v) {
		// Opens only from a closed drawer and once no loading dialog is showing, so the fields
		// read by showDetailsPane come from detailed data.
		if (!infoDrawer.isOpened() && (progressBar == null || !progressBar.isShowing())) {
			showDetailsPane();
		}
	}
	
	private void showDetailsPane() {
		// Fills the drawer from currentProduct and then toggles it. Text fields whose value is the
		// literal string null are hidden rather than shown.
		if (currentProduct.getCollectionName() != null) {
			collectionName.setText("קולקציה: " + currentProduct.getCollectionName());
			collectionName.setVisibility(View.VISIBLE);
			collectionName.setTypeface(app.tfReg);
		} else {
			collectionName.setVisibility(View.GONE);
		}
		if (!currentProduct.getProductTitle().equals("null")) {
			productTitle.setText(currentProduct.getProductTitle());
			productTitle.setTypeface(app.tfBold);
			productTitle.setVisibility(View.VISIBLE);
		} else {
			productTitle.setVisibility(View.GONE);
		}
		if (!currentProduct.getProductDescription().equals("null")) {
			productDescription.setText(currentProduct.getProductDescription());
			productDescription.setVisibility(View.VISIBLE);
			productDescription.setTypeface(app.tfReg);
		} else {
			productDescription.setVisibility(View.GONE);
		}
		productCatalogNum.setText("מס' קטלוגי: " + currentProduct.getModelCode());
		// The catalog line is shown for every product, with no visibility check.
		productCatalogNum.setTypeface(app.tfReg);
		if (!currentProduct.getCleaningDetails().equals("null")) {
			laundryInfo.setText(currentProduct.getCleaningDetails());
			laundryInfo.setVisibility(View.VISIBLE);
			laundryInfo.setTypeface(app.tfReg);
		} else {
			laundryInfo.setVisibility(View.GONE);
		}
		// Prices form a chain: current, internet, season 1, season 2. A zero price hides its view,
		// and whenever the next price in the chain is non-zero the previous one is struck through.
		// For current 120, internet 100 and both seasons 0, current is struck, internet plain, and
		// both seasons hidden.
		if (currentProduct.getPriceCurrent() != 0) {
			// Prices show with two decimals. For example, 99.9 shows as 99.90.
			currentPrice.setText(CastroApplication.formatPrice(currentProduct.getPriceCurrent()));
			currentPrice.setVisibility(View.VISIBLE);
			currentPrice.setTypeface(app.tfReg);
		} else {
			currentPrice.setVisibility(View.GONE);
		}
		if (currentProduct.getPriceInternet() != 0) {
			internetPrice.setText(CastroApplication.formatPrice(currentProduct.getPriceInternet()));
			internetPrice.setVisibility(View.VISIBLE);
			internetPrice.setTypeface(app.tfReg);
			currentPrice.setPaintFlags(currentPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			internetPrice.setVisibility(View.GONE);
			// Setting the flags outright instead of masking also clears a strike left over from a
			// previously shown product.
			currentPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG|Paint.DEV_KERN_TEXT_FLAG);
		}
		if (currentProduct.getPriceSeason1() != 0) {
			season1Price.setText(CastroApplication.formatPrice(currentProduct.getPriceSeason1()));
			season1Price.setVisibility(View.VISIBLE);
			season1Price.setTypeface(app.tfReg);
			internetPrice.setPaintFlags(internetPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			season1Price.setVisibility(View.GONE);
			internetPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG|Paint.DEV_KERN_TEXT_FLAG);
		}
		if (currentProduct.getPriceSeason2() != 0) {
			season2Price.setText(CastroApplication.formatPrice(currentProduct.getPriceSeason2()));
			season2Price.setVisibility(View.VISIBLE);
			season2Price.setTypeface(app.tfReg);
			season1Price.setPaintFlags(season1Price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			season2Price.setVisibility(View.GONE);
			season1Price.setPaintFlags(Paint.ANTI_ALIAS_FLAG|Paint.DEV_KERN_TEXT_FLAG);
		}
		// An open swatch tray is collapsed before the drawer opens.
		if (variantsShown) {
			pickVariant1(null);
		}
		// A toggle is enough because startShowDetailsPane only gets here with the drawer closed.
		infoDrawer.animateToggle();
	}
	
	public void updateProductList(ArrayList<Product> result) {
		// The detailed list replaces productsList and is also written into the category, where
		// loadData can find it next time.
		productsList = result;
		Category productcat;
		// A failed category lookup only skips that cache update.
		try {
			productcat = ArraylistFinder.findCategoryById(categoryId);
			productcat.setProductsList(productsList);
		} catch (Exception e) {
		}
		// A null entry at the current position is dropped and the index clamped to the new last
		// item: with five items and index 4 null, the list shrinks to four and the index becomes
		// 3; with index 2 it stays 2 and shows what was item 3.
		currentProduct = productsList.get(currentProductIndex);
		if (currentProduct == null) {
			productsList.remove(currentProductIndex);
			currentProductIndex = Math.min(currentProductIndex, productsList.size() - 1);
			currentProduct = productsList.get(currentProductIndex);
		}
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		// Nulls are collected first and removed afterwards, since removing inside the for-each
		// loop would throw ConcurrentModificationException; each collected null removes one null
		// entry.
		ArrayList<Product> toRemove = new ArrayList<Product>();
		for (Product product : productsList) {
			if (product == null) {
				toRemove.add(product);
			} else {
				// Variants past the twelfth are dropped from the end, so every remaining variant
				// has a swatch button.
				while (product.getVariants().size() > MAX_SUPPORTED_VARIANTS) {
					product.getVariants().remove(product.getVariants().size() - 1);
				}
			}
		}
		for (Product product : toRemove) {
			productsList.remove(product);
		}
		// Builds the swatches now that the data is present; showColorVariants skips this while the
		// drawer is open.
		showColorVariants();
	}
	
	public void closeDrawer(View v) {
		// Toggles, so it also opens the drawer if it was closed.
		infoDrawer.animateToggle();
	}
	
	public void publishProductOnFacebook(View v) {
		// Posts through SocialNetworks with the app id from resources, sending the main image URL
		// together with the drawable currently on screen.
		if (!infoDrawer.isOpened()) {
			SocialNetworks sn = new SocialNetworks(this, getString(R.string.facebook_app_id), true);
			sn.postImage(this, "Castro Images", currentProduct.getProductImage(), "Castro Android Application", productImage.getDrawable());
		}
	}
	
	public void toggleFavorite(View v) {
		if (!infoDrawer.isOpened()) {
			final int currProdId = currentProduct.getProductID();
			// settings and PREFS_NAME are inherited from the base activity. A missing clientId
			// reads as 0, and only -1 blocks the change.
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			final int clientId = settings.getInt("clientId", 0);
			if (clientId != -1) {
				final ProgressDialog showLoadingDialog = DialogHelper.showLoadingDialog(
						ProductDetailsActivity.this,
						false,
						false,
						"טוען...");
				// Whether to add or remove follows the shared favorites state, not the button's
				// current image.
				boolean hasFavorite = CastroApplication.hasFavorite(currentProduct);
				if (hasFavorite) {
					CastroApplication.removeFromFavorites(clientId, currProdId, new JsonTaskCallback() {
						@Override
						public void jsonTaskCallback(Object result) {
							// The loading dialog is hidden whatever the result; the button changes
							// only on status 1, and favorites are reloaded for any Generic result,
							// success or not.
							DialogHelper.hideLoadingDialog(showLoadingDialog);
							if (result instanceof Generic) {
								Generic gen = (Generic) result;
								if (gen.getStatus() == 1) {
									favoriteBtn.setImageResource(R.drawable.info_castro_favorite_btn);
								}
								reloadFavorites(clientId);
							}
						}
					});
				} else {
					CastroApplication.addToFavorites(clientId, currProdId, new JsonTaskCallback() {
						@Override
						public void jsonTaskCallback(Object result) {
							DialogHelper.hideLoadingDialog(showLoadingDialog);
							if (result instanceof Generic) {
								Generic gen = (Generic) result;
								if (gen.getStatus() == 1) {
									favoriteBtn.setImageResource(R.drawable.info_castro_favorite_btn_red);
								}
								reloadFavorites(clientId);
							}
						}
					});
				}
			} else {
				// Reached when clientId is -1; a short toast tells the user favorites cannot be
				// changed now.
				Toast.makeText(this, "לא ניתן לשנות מועדפים כרגע, אנא הפעל מחדש את האפליקציה", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	protected void reloadFavorites(int clientId) {
		// Replaces the app-wide favorites list with the server's answer; any other result type
		// leaves it unchanged.
		CastroApplication.getFavorites(clientId, new JsonTaskCallback() {
			@Override
			public void jsonTaskCallback(Object result) {
				if (result instanceof FavoritesResponse) {
				    FavoritesResponse favs = (FavoritesResponse) result;
		            CastroApplication.favorites = favs.getFavourites_list();
			    }
			}
		});
	}

	public void showMoreImages(View v) {

		// Extras belong to the committed variant in origSelectedVariant: after picking variant
		// index 4, the grid lists that variant's pattern and big images.
		if (!infoDrawer.isOpened()) {
			extrasArrays = new String[2];
			extrasArrays[0] = currentProduct.getVariants().get(origSelectedVariant).getBigPatternImage();
			extrasArrays[1] = currentProduct.getVariants().get(origSelectedVariant).getBigImage();
	        productExtrasGrid.setAdapter(new CachedExtrasGridAdapter(this, R.layout.catalog_grid_item, extrasArrays));
			// The grid slides in from the right while the main view leaves to the left.
			detailsFlipper.setInAnimation(SlideAnimation.inFromRightAnimation());
			detailsFlipper.setOutAnimation(SlideAnimation.outToLeftAnimation());
			detailsFlipper.setDisplayedChild(1);
			productExtrasGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View clickedView, int position, long rowId) {
					// Position 0 is the pattern image and any other position the big image,
					// matching the order of extrasArrays. Swipes page on from the tapped one.
					currentExtraIndex = position;
					if (position == 0) {
						CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(origSelectedVariant).getBigPatternImage(), extraImageView);	
					} else {
						CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(origSelectedVariant).getBigImage(), extraImageView);	
					}
					// Tapping either grid cell switches to the single-image child, where swipes
					// then page between the two images.
					detailsFlipper.setDisplayedChild(2);
				}
			});
		}
	}
	
	private void showColorVariants() {
		// Does nothing while the drawer is open or before a product is set.
		if (!infoDrawer.isOpened() && currentProduct != null) {
			
			ArrayList<ProductVariant> variants = currentProduct.getVariants();
			// The button list is rebuilt on each call and all twelve are hidden; only the first is
			// shown again at the end.
			variantViewsList = buildVariantViewsList();
			for (ImageView view : variantViewsList) {
				view.setVisibility(View.GONE);
			}
			variantsShown = false;
			
			// Looks for the variant whose big image is the product's main picture; if several
			// match, the last one wins.
			for (ProductVariant variant : variants) {
				if (variant.getBigImage().equals(currentProduct.getProductImage())) {
					selectedVariant = variants.indexOf(variant);
				}
			}
			// A match past index 0 is swapped into position 0 of the product's own list, so the
			// reorder stays on the Product object and the first swatch matches the main picture.
			if (selectedVariant > 0) { 
				switchVariants();
			}
		
			// Swatch i gets variant i's color image, for at most twelve variants; buttons beyond
			// the variant count stay empty and hidden.
			for (int i = 0; i < Math.min(variants.size(), MAX_SUPPORTED_VARIANTS); i++) {
				ImageView varView = variantViewsList.get(i);
				CastroApplication.getInstance().getImageLoader().DisplayImage(variants.get(i).getColorImage(), varView);
			}
			
			// After the reorder the selection is index 0 with no button swap in effect, and only
			// the first swatch is visible until pickVariant1 opens the tray.
			selectedVariant = 0;
			variantsBtn.setVisibility(View.VISIBLE);
			origSelectedVariant = selectedVariant;
		}
	}
	
	private void switchVariants() {
		// Swaps list entries 0 and selectedVariant in place: with selectedVariant 3, the variant
		// at 3 moves to the front and the former first goes to 3.
		ArrayList<ProductVariant> variants = currentProduct.getVariants();
		ProductVariant temp = variants.get(0);
		variants.set(0, variants.get(selectedVariant));
		variants.set(selectedVariant, temp);
	}
	
	private ArrayList<ImageView> buildVariantViewsList() {
		// The order must match the handlers: entry i is the button that pickVariant(i+1) treats as
		// variant index i.
		ArrayList<ImageView> res = new ArrayList<ImageView>();
		res.add(variantsBtn);
		res.add(variantsBtn2);
		res.add(variantsBtn3);
		res.add(variantsBtn4);
		res.add(variantsBtn5);
		res.add(variantsBtn6);
		res.add(variantsBtn7);
		res.add(variantsBtn8);
		res.add(variantsBtn9);
		res.add(variantsBtn10);
		res.add(variantsBtn11);
		res.add(variantsBtn12);
		return res;
	}

	public void pickVariant1(View v) {
		// Serves both as the first swatch's tap handler and as the tray toggle called by the other
		// handlers; it needs the drawer closed and the swatches built.
		if (!infoDrawer.isOpened() && variantViewsList != null) {
			if (!variantsShown) {
				ArrayList<ProductVariant> variants = currentProduct.getVariants();
				// Opening shows one button per variant, capped at twelve.
				for (int i = 0; i < Math.min(variants.size(), MAX_SUPPORTED_VARIANTS); i++) {
					variantViewsList.get(i).setVisibility(View.VISIBLE);
				}
				variantsShown = true;
			} else {
				// Closing hides every button but the first, which keeps showing the selected
				// color's swatch.
				variantsBtn2.setVisibility(View.GONE);
				variantsBtn3.setVisibility(View.GONE);
				variantsBtn4.setVisibility(View.GONE);
				variantsBtn5.setVisibility(View.GONE);
				variantsBtn6.setVisibility(View.GONE);
				variantsBtn7.setVisibility(View.GONE);
				variantsBtn8.setVisibility(View.GONE);
				variantsBtn9.setVisibility(View.GONE);
				variantsBtn10.setVisibility(View.GONE);
				variantsBtn11.setVisibility(View.GONE);
				variantsBtn12.setVisibility(View.GONE);
				variantsShown = false;
			}
		}
	}
	
	public void pickVariant2(View v) {
		// Handles variant index 1. Every pickVariant handler keeps one rule: the first button
		// shows the swatch of variant selectedVariant, the button at that index shows variant 0's,
		// and the rest show their own. Tapping the selected one swaps back to 0; otherwise any
		// earlier swap is undone first, then the tapped button trades with the first. Only
		// drawables move; the variant list keeps its order.
		if (selectedVariant == 0) {
			selectedVariant = 1;
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 1) {
			selectedVariant = 0;
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 2) {
			selectedVariant = 1;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 3) {
			selectedVariant = 1;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 4) {
			selectedVariant = 1;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 5) {
			selectedVariant = 1;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 6) {
			selectedVariant = 1;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 7) {
			selectedVariant = 1;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 8) {
			selectedVariant = 1;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 9) {
			selectedVariant = 1;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 10) {
			selectedVariant = 1;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		} else if (selectedVariant == 11) {
			selectedVariant = 1;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn, variantsBtn2);
		}
		// The main picture follows the selected variant, the selection is committed for
		// showMoreImages, and pickVariant1 collapses the open tray.
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}

	private void updateProductImageWithVariant() {
		CastroApplication.getInstance().getImageLoader().DisplayImage(currentProduct.getVariants().get(selectedVariant).getBigImage(), productImage);
	}
	
	public void pickVariant3(View v) {
		// Same scheme for variant index 2. From 0, button 3 and the first button trade swatches
		// and selectedVariant becomes 2; a second tap on this button trades them back and returns
		// to 0.
		if (selectedVariant == 0) {
			selectedVariant = 2;
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 1) {
			// From 1, the swap with button 2 is undone before button 3 is swapped in.
			selectedVariant = 2;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 0;
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 2;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 2;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 2;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 2;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 2;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 2;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 2;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 2;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 2;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn3, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	public void pickVariant4(View v) {
		// Same scheme for variant index 3; every branch but the first two first undoes the swap at
		// the old selectedVariant.
		if (selectedVariant == 0) {
			selectedVariant = 3;
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 3;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 3;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 0;
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 3;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 3;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 3;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 3;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 3;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 3;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 3;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 3;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn4, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	public void pickVariant5(View v) {
		// Same scheme for index 4. From selectedVariant 2, button 3 first trades back with the
		// first button, restoring variant 0's swatch there, then button 5 trades in, leaving
		// selectedVariant 4.
		if (selectedVariant == 0) {
			selectedVariant = 4;
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 4;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 4;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 4;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 0;
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 4;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 4;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 4;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 4;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 4;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 4;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 4;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn5, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	public void pickVariant6(View v) {
		// Same scheme for variant index 5 and the sixth button.
		if (selectedVariant == 0) {
			selectedVariant = 5;
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 5;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 5;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 5;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 5;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 0;
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 5;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 5;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 5;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 5;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 5;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 5;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn6, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	public void pickVariant7(View v) {
		// Same scheme for variant index 6 and the seventh button.
		if (selectedVariant == 0) {
			selectedVariant = 6;
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 6;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 6;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 6;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 6;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 6;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 0;
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 6;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 6;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 6;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 6;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 6;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn7, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	public void pickVariant8(View v) {
		// Same scheme for variant index 7 and the eighth button.
		if (selectedVariant == 0) {
			selectedVariant = 7;
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 7;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 7;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 7;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 7;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 7;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 7;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 0;
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 7;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 7;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 7;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 7;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn8, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	public void pickVariant9(View v) {
		// Same scheme for variant index 8 and the ninth button.
		if (selectedVariant == 0) {
			selectedVariant = 8;
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 8;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 8;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 8;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 8;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 8;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 8;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 8;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 0;
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 8;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 8;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 8;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn9, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	
	public void pickVariant10(View v) {
		// Same scheme for variant index 9 and the tenth button.
		if (selectedVariant == 0) {
			selectedVariant = 9;
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 9;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 9;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 9;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 9;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 9;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 9;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 9;
			switchImages(variantsBtn8, variantsBtn); 
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 9;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 0;
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 9;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 9;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn10, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	public void pickVariant11(View v) {
		// Same scheme for variant index 10 and the eleventh button.
		if (selectedVariant == 0) {
			selectedVariant = 10;
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 10;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 10;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 10;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 10;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 10;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 10;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 10;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 10;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 10;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 0;
			switchImages(variantsBtn11, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 10;
			switchImages(variantsBtn12, variantsBtn);
			switchImages(variantsBtn11, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	public void pickVariant12(View v) {
		// Same scheme for variant index 11, the last button; its index equals
		// MAX_SUPPORTED_VARIANTS minus 1.
		if (selectedVariant == 0) {
			selectedVariant = 11;
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 1) {
			selectedVariant = 11;
			switchImages(variantsBtn2, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 2) {
			selectedVariant = 11;
			switchImages(variantsBtn3, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 3) {
			selectedVariant = 11;
			switchImages(variantsBtn4, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 4) {
			selectedVariant = 11;
			switchImages(variantsBtn5, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 5) {
			selectedVariant = 11;
			switchImages(variantsBtn6, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 6) {
			selectedVariant = 11;
			switchImages(variantsBtn7, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 7) {
			selectedVariant = 11;
			switchImages(variantsBtn8, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 8) {
			selectedVariant = 11;
			switchImages(variantsBtn9, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 9) {
			selectedVariant = 11;
			switchImages(variantsBtn10, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 10) {
			selectedVariant = 11;
			switchImages(variantsBtn11, variantsBtn);
			switchImages(variantsBtn12, variantsBtn);
		} else if (selectedVariant == 11) {
			selectedVariant = 0;
			switchImages(variantsBtn12, variantsBtn);
		}
		updateProductImageWithVariant();
		origSelectedVariant = selectedVariant;
		pickVariant1(null);
	}
	
	private void switchImages(ImageView view1, ImageView view2) {
		// Swaps the two views' drawables; because the swap is symmetric, the order of the
		// arguments does not change the outcome.
		Drawable temp = view2.getDrawable();
		view2.setImageDrawable(view1.getDrawable());
		view1.setImageDrawable(temp);
	}
	
	public void showNextExtra(View v) {
		// extrasArrays has two entries, so the index stays at 0 or 1; at 1 a forward swipe does
		// nothing.
		if (currentExtraIndex != 1) {	
			currentExtraIndex++;
			CastroApplication.getInstance().getImageLoader().DisplayImage(extrasArrays[currentExtraIndex], extraImageView);
		}
	}
	
	public void showPrevExtra(View v) {
		// At index 0 a backward swipe does nothing.
		if (currentExtraIndex != 0) {
			currentExtraIndex--;
			CastroApplication.getInstance().getImageLoader().DisplayImage(extrasArrays[currentExtraIndex], extraImageView);
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event){
        // Every touch that reaches the activity goes through the gesture detector, and its result
        // decides whether the event counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }
        
    class SwipeDetector extends GestureDetector.SimpleOnGestureListener {     
    	/**
    	 * Minimum horizontal travel, in pixels, for a fling to count as a swipe.
    	 */
    	private static final int SWIPE_MIN_DISTANCE = 120;
    	/**
    	 * Minimum horizontal speed, in pixels per second, for a fling to count as a swipe.
    	 */
    	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
            	// Example: a fling from x=400 to x=250 travels 150, more than 120, and at -900
            	// px/s passes the speed check, so it pages forward. The grid, child 1, ignores
            	// flings.
            	if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Right to left  
            		if (detailsFlipper.getDisplayedChild() == 0) {
            			showNextProduct(null);
            		} else if (detailsFlipper.getDisplayedChild() == 2) {
            			showNextExtra(null);
            		}
                }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Left to right  
                	if (detailsFlipper.getDisplayedChild() == 0) {
                		showPrevProduct(null);
                	} else if (detailsFlipper.getDisplayedChild() == 2) {
            			showPrevExtra(null);
            		}
                } 
            } catch (Exception e) {
            }  
            // Any exception during handling is swallowed above, and false is returned in every
            // case.
            return false;
        }  
    }
}
