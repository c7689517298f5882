/*
 * Subcategory model whose fields are read from a Parcel by BaseCategory's constructor.
 */
package com.cylevik.castro.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subcategory of a MainCategory. Its CREATOR builds ProductCategory objects, not BaseCategory.
 */
public class ProductCategory extends BaseCategory {

    public ProductCategory() {
    }

    public ProductCategory(final Parcel in) {
        super(in);
    }

    /**
     * Unmarshalling through this CREATOR yields ProductCategory instances, so items parcelled as
     * subcategories come back with their own type.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ProductCategory createFromParcel(final Parcel in) {
            return new ProductCategory(in);
        }

        public ProductCategory[] newArray(final int size) {
            return new ProductCategory[size];
        }
    };
}
