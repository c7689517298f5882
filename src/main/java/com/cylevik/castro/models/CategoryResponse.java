package com.cylevik.castro.models;

import java.util.ArrayList;

/**
 * The main categories tree; the list stays null until set.
 */
public class CategoryResponse {
    private ArrayList<Category> maincategories_list;

    public ArrayList<Category> getMaincategories_list() {
        return maincategories_list;
    }

    public void setMaincategories_list(ArrayList<Category> maincategories_list) {
        this.maincategories_list = maincategories_list;
    }
}
