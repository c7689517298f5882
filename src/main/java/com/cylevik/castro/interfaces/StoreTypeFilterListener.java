/*
 * Single callback that gives its implementer one int id as a type filter.
 */
package com.cylevik.castro.interfaces;

public interface StoreTypeFilterListener {
    public void setTypeFilter(int id);
}
