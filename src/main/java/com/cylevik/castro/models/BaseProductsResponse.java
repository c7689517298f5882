package com.cylevik.castro.models;

import java.util.ArrayList;

/**
 * The products of one category, without their detailed fields; the list stays null until set.
 */
public class BaseProductsResponse {
    private ArrayList<Product> products_list;

    public ArrayList<Product> getProducts_list() {
        return products_list;
    }

    public void setProducts_list(ArrayList<Product> products_list) {
        this.products_list = products_list;
    }
}
