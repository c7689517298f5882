/*
 * Carries a numeric status and a list of Store entries, with no logic beyond getting and setting
 * them.
 */
package com.cylevik.castro.models;

import java.util.ArrayList;

public class StoreResponse {
    private ArrayList<Store> stores_list;
    private int Status;

	public ArrayList<Store> getStores_list() {
		return stores_list;
	}

	public void setStores_list(ArrayList<Store> stores_list) {
		this.stores_list = stores_list;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
