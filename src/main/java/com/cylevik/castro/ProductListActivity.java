/*
 * Lists the products of one category in a flipper holding a list view and a grid, fetching them
 * through CastroApplication unless saved state already holds them. The category comes from the
 * launching intent, or from saved state on recreation. The fetch reports back through
 * jsonTaskCallback, which fills productsList and calls initLists to attach both adapters and the
 * shared click listener. Tapping a product starts the details screen with its position, the
 * category id and the whole list. A buy button opens the category's bind URL when one is set.
 */
package com.cylevik.castro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cylevik.castro.adapters.CachedProductGridAdapter;
import com.cylevik.castro.adapters.CachedProductListAdapter;
import com.cylevik.castro.models.BaseProductsResponse;
import com.cylevik.castro.models.Category;
import com.cylevik.castro.models.Product;
import com.cylevik.castro.utils.SlideAnimation;
import com.cylevik.moblib.helpers.DialogHelper;
import com.cylevik.moblib.json.JsonTaskCallback;

import java.util.ArrayList;

public class ProductListActivity extends BaseCastroActivity implements JsonTaskCallback {

    ViewFlipper productFlipper;

    ListView productListView;
    GridView productGrid;
    
    private ImageView buyBtn;
    /**
     * Only decides which display toggle the menu offers; each toggle flips the views one step.
     */
    private boolean isListView = false;
    private int categoryId;
    /**
     * True once initLists has attached adapters; the casts in flipViews and onResume depend on it.
     */
    private boolean listsInited;
    /**
     * Created only when a fetch starts, and hidden again in jsonTaskCallback.
     */
    private ProgressDialog progressBar;
    
    
    private ArrayList<Product> productsList;
	private Category currentCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products);
        initControls();
        
        this.currentCategory = getIntent().getParcelableExtra("category");
        // The category id is what the fetch and the details screen receive.
        this.categoryId = this.currentCategory.getCategoryID();
        
       	// On recreation the saved category replaces the intent's. If no items were saved, the
       	// products are fetched as on a fresh start.
       	if (savedInstanceState != null) {
        	currentCategory = savedInstanceState.getParcelable("category");
        	categoryId = currentCategory.getCategoryID();
        	productsList = savedInstanceState.getParcelableArrayList("items");
        	if (productsList != null) {
        		initLists();
        	}
        }
        if (productsList == null) {
       		// Passing this as the callback makes the result arrive in jsonTaskCallback, which
       		// closes this dialog.
       		progressBar = DialogHelper.showLoadingDialog(this, true, true, "Loading...");
        	CastroApplication.getProducts(categoryId,this);
        }

    	determineBuyBtn();   
    }

    /**
     * The button shows only for a non-null, non-empty bind URL, so an empty string keeps it
     * hidden. The click handler is set either way, but a GONE view receives no clicks.
     */
    void determineBuyBtn() {
    	if (currentCategory != null && currentCategory.getBindURL() != null && !currentCategory.getBindURL().equals(""))
    		buyBtn.setVisibility(View.VISIBLE);
    	else
    		buyBtn.setVisibility(View.GONE);
    	
    	buyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The URL is read at click time, so it comes from whatever category is current
				// then.
				String url = currentCategory.getBindURL();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putParcelable("category", currentCategory);
    	// Saving the list with the category lets a recreated screen skip the fetch.
    	outState.putParcelableArrayList("items", productsList);
    }

    private void initControls() {
        productFlipper = (ViewFlipper) findViewById(R.id.productFlipper);
        productListView = (ListView) findViewById(R.id.productList);
        productGrid = (GridView) findViewById(R.id.productGrid);
        buyBtn = (ImageView) findViewById(R.id.buyBtn);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.product_menu, menu);
        // The menu_ar entry is removed from the inflated product menu.
        menu.removeItem(R.id.menu_ar);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_list_display).setVisible(!isListView);
        menu.findItem(R.id.menu_grid_display).setVisible(isListView);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
        case R.id.menu_whats_new:
            i = new Intent();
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
        case R.id.menu_list_display:
            isListView = true;
            flipViews();
            break;
        case R.id.menu_grid_display:
            isListView = false;
            flipViews();
            break;
        }
        // All items, including ones with no case, are reported as handled.
        return true;
    }

    /**
     * After flipping, both adapters, once the products have loaded, are notified so the newly
     * shown view redraws from productsList.
     */
    private void flipViews() {
        productFlipper.setInAnimation(SlideAnimation.inFromRightAnimation());
        productFlipper.setOutAnimation(SlideAnimation.outToLeftAnimation());
        productFlipper.showNext();
        
        if (listsInited) {
            ((CachedProductListAdapter)productListView.getAdapter()).notifyDataSetChanged();
            ((CachedProductGridAdapter)productGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    public void initLists() {
    	// The listener reads categoryId and productsList at tap time, so it sends the current
    	// values.
    	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(ProductListActivity.this, ProductDetailsActivity.class);
                // The position is the row index in productsList, the same for list and grid since
                // both wrap that list; tapping the fourth cell sends 3.
                i.putExtra("productIndexToShow", position);
                i.putExtra("categoryId", categoryId);
                i.putExtra("items", productsList);
                startActivity(i);

            }
        };
    	productListView.setAdapter(new CachedProductListAdapter(ProductListActivity.this, R.layout.product_list_item, productsList));
		productGrid.setAdapter(new CachedProductGridAdapter(ProductListActivity.this, R.layout.catalog_grid_item, productsList));
		productListView.setOnItemClickListener(itemClickListener);
		productListView.setItemsCanFocus(false);
		productGrid.setOnItemClickListener(itemClickListener);
		listsInited = true;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Only the grid adapter is refreshed on resume; both are refreshed when the views flip.
        if (listsInited)
            ((CachedProductGridAdapter) productGrid.getAdapter()).notifyDataSetChanged();
    }

	@Override
	public void jsonTaskCallback(Object result) {
		// The dialog is hidden before the result is checked, so it closes on every callback.
		DialogHelper.hideLoadingDialog(progressBar);
        // Results of any other type are ignored once the dialog is closed.
        if(result instanceof BaseProductsResponse) {
			BaseProductsResponse resp = (BaseProductsResponse)result;
			if (resp.getProducts_list() != null) {
				productsList = resp.getProducts_list();
				initLists();
			} else {
				// A response with a null product list goes to the disconnected dialog helper
				// instead of building the lists.
				DialogHelper.showDisconnectedDialogAndQuit(this);
			}
        }
	}

}
