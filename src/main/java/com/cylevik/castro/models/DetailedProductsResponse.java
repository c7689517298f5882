/*
 * Carries a numeric status and a product list; the accessors named products_list read and write
 * the field products_specific.
 */
package com.cylevik.castro.models;

import java.util.ArrayList;

public class DetailedProductsResponse {
	private int Status;
    private ArrayList<Product>  products_specific;

	public ArrayList<Product> getProducts_list() {
		return products_specific;
	}

	public void setProducts_list(ArrayList<Product> products_list) {
		this.products_specific = products_list;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
