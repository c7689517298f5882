package com.cylevik.moblib.helpers;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class GeoHelper {
	public static final class LatLonPoint extends GeoPoint {
		public LatLonPoint (double lat, double lon) {
			super((int) (lat*1E6),(int) (lon * 1E6));
		}
	}
	
	/**
	 * the method will get the closest object (can be point of interest, site...), from a list of
	 * objects passed as parameter.
	 * The method will use reflection for this..
	 * 
	 * @param context - the context to get the GPS service from
	 * @param itemsList - a list of objects, to interator on, each object is called elementAtList
	 * @param longtituteMethodName - for the longtitude method
	 * @param latituteMethodName - for the latitude method
	 * @param isString - flag used for methods that return a string as their coordinates, the
	 * method will automatically parse it, better to set it as true in those cases
	 * 
	 * @return the closest object to current location, if did not find one ot the location
	 * was unavailabel, will return null
	 */
	public static <T> Object getClosestObject(Activity context, ArrayList<T> itemsList, 
			String longtituteMethodName, String latituteMethodName, boolean isString) {
		Method longMethod;
		Method latMethod;
		
		if (itemsList.isEmpty())
			return null;
		try {
			longMethod = itemsList.get(0).getClass().getMethod(longtituteMethodName,(Class<?>[]) null);
		} catch (SecurityException e) {
			Log.d("GeoHelper", e.getMessage());
			return null;
		} catch (NoSuchMethodException e) {
			Log.d("GeoHelper", e.getMessage());
			return null;
		}
		
		try {
			latMethod = itemsList.get(0).getClass().getMethod(latituteMethodName, (Class<?>[]) null);
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		}
		
		double elementLong, elementLat;
		float results[] = new float[3];
		
		// get the GPS service
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        
        // Retrieve the last knownLocation
        final String locProvider = LocationManager.NETWORK_PROVIDER;
        Location lastKnownLocation = locationManager.getLastKnownLocation(locProvider);
        
        // if the location is still unknown, return null
        if (null == lastKnownLocation) {
        	// ask the user to allog GPS usage :(
        	if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        		DialogHelper.showGPSAuthDialog(context);
        	}
        	return null;
        }
        
        // initial distance (meters); only closer elements are taken
		results[0] = 9999;
		results[1] = 9999;
		results[2] = 9999;
		
		Object closestObject = null;
		
		for (T elementAtList : itemsList) {
			float resultsToCompare[] = new float[3];
			
			elementLat = getLat(latMethod, elementAtList, isString);
			elementLong = getLong(longMethod, elementAtList, isString);
			
			Location.distanceBetween(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), elementLat, elementLong, resultsToCompare);
			
			// compare if the distance is smaller than the current
			if (resultsToCompare[0] < results[0]) {
				// put the data in the comparison collection
				results = resultsToCompare;
				closestObject = elementAtList;
			}
		}
		
		return closestObject;
	}
	
	/**
	 * Will get the latitude of a method or a string to double
	 * @param latMethod
	 * @param elementAtList
	 * @param isString
	 * @return
	 */
	private static double getLat(Method latMethod, Object elementAtList, boolean isString) {
		double elementLat = 0;
		
		try {
			if (null != elementAtList) {
				if (!isString) {
					elementLat = (Double) latMethod.invoke(elementAtList, (Object[]) null);
				} else {
					elementLat = Double.parseDouble((String) latMethod.invoke(elementAtList, (Object[]) null));
				}
			}
		} catch (Exception e) {
			Log.d("GeoHelper", "getLatProblem");
		}
		
		return elementLat;
	}
	
	/**
	 * Will get the longtitude of a method or a string to double
	 * @param longMethod
	 * @param elementAtList
	 * @param isString
	 * @return
	 */
	private static double getLong(Method longMethod, Object elementAtList, boolean isString) {
		double elementLong = 0;
		
		try {
			if (null != elementAtList) {
				if (!isString) {
					elementLong = (Double) longMethod.invoke(elementAtList, (Object[]) null);
				} else {
					elementLong = Double.parseDouble((String) longMethod.invoke(elementAtList, (Object[]) null));
				}
			}
		} catch (Exception e) {
			Log.d("GeoHelper", "getLongProblem");
		}
		
		return elementLong;
	}
}
