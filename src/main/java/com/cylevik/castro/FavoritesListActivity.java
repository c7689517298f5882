/*
 * Shows the cached favorites as a list and a grid inside one view flipper, and opens a details
 * screen for a tapped item. Each resume takes the favorites held in CastroApplication and gives
 * both views fresh adapters over that same list. The click listener stores the list in
 * app.favoritesList before starting the details activity. Menu items open other screens or slide
 * the flipper, and isListView picks which of the two display toggles the menu offers.
 */
package com.cylevik.castro;

import android.content.Intent;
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
import com.cylevik.castro.models.Product;
import com.cylevik.castro.utils.SlideAnimation;

import java.util.ArrayList;

public class FavoritesListActivity extends BaseCastroActivity {

    ViewFlipper productFlipper;

    ListView productListView;
    GridView productGrid;

    private ImageView buyBtn;
    /**
     * Tracks the display toggle only; it stays in step with the flipper because each toggle case
     * calls flipViews once.
     */
    private boolean isListView = false;
    private ArrayList<Product> productsList;
    /**
     * Set by initLists; until then the views have no adapters, so onResume must not cast them.
     */
    private boolean listsInited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products);
        initControls();
    }

    private void initControls() {
        productFlipper = (ViewFlipper) findViewById(R.id.productFlipper);
        productListView = (ListView) findViewById(R.id.productList);
        productGrid = (GridView) findViewById(R.id.productGrid);
        buyBtn = (ImageView) findViewById(R.id.buyBtn);
        // The products layout is shared with the product list screen, but favorites never show its
        // buy button.
        buyBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.main_menu, menu);
        // The menu_ar entry is dropped from the inflated menu, so it never appears here.
        menu.removeItem(R.id.menu_ar);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the toggle for the mode not in use is visible: with isListView false the list
        // option shows and the grid option hides.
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
        // Every item, handled or not, reports the selection as consumed.
        return true;
    }

    /**
     * Each call advances the flipper by one child with the same right-to-left slide, whichever
     * toggle was chosen.
     */
    private void flipViews() {
        productFlipper.setInAnimation(SlideAnimation.inFromRightAnimation());
        productFlipper.setOutAnimation(SlideAnimation.outToLeftAnimation());
        productFlipper.showNext();
    }

    /**
     * Both adapters wrap the same productsList instance rather than separate copies made here.
     */
    public void initLists() {
        productListView.setAdapter(new CachedProductListAdapter(FavoritesListActivity.this, R.layout.product_list_item, productsList));
        productGrid.setAdapter(new CachedProductGridAdapter(FavoritesListActivity.this, R.layout.catalog_grid_item, productsList));

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(FavoritesListActivity.this, FavoriteDetailsActivity.class);
                i.putExtra("productIndexToShow", position);
                // The position indexes productsList, so the same list is stored on the shared
                // application object before the screen starts; tapping the third favorite sends 2.
                app.favoritesList = productsList;
                startActivity(i);

            }
        };
        productListView.setOnItemClickListener(itemClickListener);
        productGrid.setOnItemClickListener(itemClickListener);
        listsInited = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so loaded favorites, empty ones included, get fresh adapters each
        // time. Null favorites (never loaded) leave the earlier adapters, or none, in place.
        if (CastroApplication.favorites != null) {
            productsList = CastroApplication.favorites;
            initLists();
        }
        // Only the grid adapter is notified, and the cast assumes initLists put a
        // CachedProductGridAdapter on the grid.
        if (listsInited)
            ((CachedProductGridAdapter) productGrid.getAdapter()).notifyDataSetChanged();
    }

}
