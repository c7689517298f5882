/*
 * Single callback that gives its implementer one int id as a city filter.
 */
package com.cylevik.castro.interfaces;

public interface CityFilterListener {
    public void setCityFilter(int id);
}
