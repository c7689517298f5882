package com.cylevik.castro.utils;

import com.cylevik.castro.CastroApplication;
import com.cylevik.castro.models.Category;
import com.cylevik.castro.models.Product;

import java.util.ArrayList;

/**
 * Look-ups in the application's cached category tree and in product lists.
 */
public class ArraylistFinder {

	/**
	 * @return the category with this id at any depth of the main categories tree, or null
	 */
	public static Category findCategoryById(int categoryId) {
		return findCategoryById(CastroApplication.getInstance().mainCategories, categoryId);
	}

	private static Category findCategoryById(ArrayList<Category> categories, int categoryId) {
		if (categories != null) {
			for (Category category : categories) {
				if (category.getCategoryID() == categoryId) {
					return category;
				}
				Category found = findCategoryById(category.getSubcategories(), categoryId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Integer[] getProductIds(ArrayList<Product> products) {
		Integer[] ids = new Integer[products.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = products.get(i).getProductID();
		}
		return ids;
	}
}
