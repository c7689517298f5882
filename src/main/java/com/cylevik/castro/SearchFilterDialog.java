/*
 * Shows a translucent filter dialog with two lists, cities and store types, switched by two tab
 * buttons over a view flipper. The lists are filled from the values of the given SparseArrays.
 * Tapping a row dismisses the dialog and hands the row's position to the matching listener, and a
 * close button also dismisses it.
 */
package com.cylevik.castro;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cylevik.castro.interfaces.CityFilterListener;
import com.cylevik.castro.interfaces.StoreTypeFilterListener;

public class SearchFilterDialog extends Dialog implements View.OnClickListener {

    private ImageView cityBtn;
    private ImageView storeTypesBtn;
    private ViewFlipper filterFlipper;

    private ListView cityList;
    private ListView storeTypeList;

    private ImageView closeBtn;

    private Context mContext;
    /**
     * Values become list rows in ascending key order; the keys are neither shown nor passed on.
     */
    private SparseArray<String> citiesList;
    private SparseArray<String> storeTypes;
    CastroApplication app;

    public SearchFilterDialog(Context context, SparseArray<String> citiesList, SparseArray<String> storeTypes,
            final CityFilterListener cityListener, final StoreTypeFilterListener typeListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.citiesList = citiesList;
        this.storeTypes = storeTypes;
        setContentView(R.layout.search_dialog);
        app = CastroApplication.getInstance();
        mContext = context;
        initControls();
        // Row i shows citiesList.valueAt(i), so a row position is an index into the SparseArray,
        // not a key.
        cityList.setAdapter(new ArrayAdapter<String>(mContext, R.layout.filter_item, R.id.storeName, getCitiesArray()));
        storeTypeList.setAdapter(new ArrayAdapter<String>(mContext, R.layout.filter_item, R.id.storeName, getTypesArray()));

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                SearchFilterDialog.this.dismiss();
                // The dialog is dismissed first, then the listener gets the position: with keys 5
                // and 9, tapping the second city sends 1, not 9.
                cityListener.setCityFilter(pos);
            }
        });
        storeTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                SearchFilterDialog.this.dismiss();
                typeListener.setTypeFilter(pos);
            }
        });
    }

    /**
     * Copies values by index, so for keys 8, 2 and 4, put in any order, the array holds the values
     * for 2, 4 and 8; an empty SparseArray gives an empty array.
     */
    private String[] getTypesArray() {
        String[] res = new String[storeTypes.size()];
        for (int i = 0; i < storeTypes.size(); i++) {
            res[i] = storeTypes.valueAt(i);
        }
        return res;
    }

    private String[] getCitiesArray() {
        String[] res = new String[citiesList.size()];
        for (int i = 0; i < citiesList.size(); i++) {
            res[i] = citiesList.valueAt(i);
        }
        return res;
    }

    /**
     * Must run after setContentView, since it looks views up in the dialog's layout.
     */
    private void initControls() {
        cityList = (ListView) findViewById(R.id.cityList);
        storeTypeList = (ListView) findViewById(R.id.storeTypeList);

        cityBtn = (ImageView) findViewById(R.id.cityBtn);
        cityBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The city tab shows flipper child 0 and the store-type tab shows child 1; each
                // acts only when the other child is showing, then swaps both tab images.
                if (filterFlipper.getDisplayedChild() == 1) {
                    filterFlipper.setDisplayedChild(0);
                    cityBtn.setImageResource(R.drawable.storemenu_btn2on);
                    storeTypesBtn.setImageResource(R.drawable.storemenu_btn1);
                }
            }
        });
        storeTypesBtn = (ImageView) findViewById(R.id.storeTypeBtn);
        storeTypesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (filterFlipper.getDisplayedChild() == 0) {
                    filterFlipper.setDisplayedChild(1);
                    cityBtn.setImageResource(R.drawable.storemenu_btn2);
                    storeTypesBtn.setImageResource(R.drawable.storemenu_btn1on);
                }
            }
        });

        // It is assigned after the tab listeners are set, which works because they read it only
        // when clicked, after construction finishes.
        filterFlipper = (ViewFlipper) findViewById(R.id.filterFlipper);
        closeBtn = (ImageView) findViewById(R.id.cancelBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchFilterDialog.this.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
