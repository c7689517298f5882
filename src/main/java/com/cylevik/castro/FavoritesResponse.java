/*
 * Carries a favourites product list behind a plain getter and setter; the list is kept as given
 * and stays null until set.
 */
package com.cylevik.castro;

import com.cylevik.castro.models.Product;

import java.util.ArrayList;

public class FavoritesResponse {

    private ArrayList<Product> favourites_list;

    public ArrayList<Product> getFavourites_list() {
        return favourites_list;
    }

    public void setFavourites_list(ArrayList<Product> favourites_list) {
        this.favourites_list = favourites_list;
    }

}
