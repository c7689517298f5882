/*
 * Describes one store location with its ids, contact text, coordinates and a distance value that
 * callers set, and can be sorted and parcelled. compareTo orders stores by that distance, nearest
 * first, and getCityName derives a city from the address text. Neither normal constructor sets the
 * distance, so it stays 0 until setDistanceFromMe is called, but it is carried in the parcel so a
 * sorted order survives a trip between components.
 */
package com.cylevik.castro.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Store implements Parcelable, Comparable<Store> {

	private int CountryID;
	private int CityID;
	private int StoreID;
	private int StoreTypeID;
	private String StoreName;
	private double Lattitude;
	private double Longitude;

	private String StoreTypeName;
	private String Language;
	private String Name;
	private String Address;
	private String Fax;
	private String Phone;
	private String Schedular;
	private double distanceFromMe;
	
	public Store(){
		
	}
	public Store(int countryId, int cityId, int storeId, int storeTypeId,
			String storeName, double latitude, double longitude,
			String storeTypeName, String language, String name, String address,
			String fax, String phone, String schedular) {
		super();
		CountryID = countryId;
		CityID = cityId;
		StoreID = storeId;
		StoreTypeID = storeTypeId;
		StoreName = storeName;
		Lattitude = latitude;
		Longitude = longitude;
		StoreTypeName = storeTypeName;
		Language = language;
		Name = name;
		Address = address;
		Fax = fax;
		Phone = phone;
		Schedular = schedular;
	}
	public String getAddress() {
		return Address;
	}
	public int getCityId() {
		return CityID;
	}
	public int getCountryId() {
		return CountryID;
	}
	public String getFax() {
		return Fax;
	}
	public String getLanguage() {
		return Language;
	}
	public double getLatitude() {
		return Lattitude;
	}
	public double getLongitude() {
		return Longitude;
	}
	public String getName() {
		return Name;
	}
	public String getPhone() {
		return Phone;
	}
	public String getSchedular() {
		return Schedular;
	}
	public int getStoreId() {
		return StoreID;
	}
	public String getStoreName() {
		return StoreName;
	}
	public int getStoreTypeId() {
		return StoreTypeID;
	}
	public String getStoreTypeName() {
		return StoreTypeName;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setCityId(int cityId) {
		CityID = cityId;
	}
	public void setCountryId(int countryId) {
		CountryID = countryId;
	}
	public void setFax(String fax) {
		Fax = fax;
	}
	public void setLanguage(String language) {
		Language = language;
	}
	public void setLatitude(double latitude) {
		Lattitude = latitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setSchedular(String schedular) {
		Schedular = schedular;
	}
	public void setStoreId(int storeId) {
		StoreID = storeId;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public void setStoreTypeId(int storeTypeId) {
		StoreTypeID = storeTypeId;
	}
	public void setStoreTypeName(String storeTypeName) {
		StoreTypeName = storeTypeName;
	}
	/**
	 * Reads fields in the same order writeToParcel writes them, which differs from the order of
	 * the field constructor's arguments; both parcel methods must change together.
	 */
	public Store (Parcel in) {
		Address = in.readString();
		CityID = in.readInt();
		CountryID = in.readInt();
		Fax = in.readString();
		Language = in.readString();
		Lattitude = in.readDouble();
		Longitude = in.readDouble();
		Name = in.readString();
		Phone = in.readString();
		Schedular = in.readString();
		StoreID = in.readInt();
		StoreName = in.readString();
		StoreTypeID = in.readInt();
		StoreTypeName = in.readString();
		distanceFromMe = in.readDouble();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Address);
		dest.writeInt(CityID);
		dest.writeInt(CountryID);
		dest.writeString(Fax);
		dest.writeString(Language);
		dest.writeDouble(Lattitude);
		dest.writeDouble(Longitude);
		dest.writeString(Name);
		dest.writeString(Phone);
		dest.writeString(Schedular);
		dest.writeInt(StoreID);
		dest.writeString(StoreName);
		dest.writeInt(StoreTypeID);
		dest.writeString(StoreTypeName);
		dest.writeDouble(distanceFromMe);
	}
	
	public double getDistanceFromMe() {
		return distanceFromMe;
	}
	public void setDistanceFromMe(double distanceFromMe) {
		this.distanceFromMe = distanceFromMe;
	}
	
	/**
	 * Returns 1, -1 or 0 by comparing distances, giving ascending order: with distances 2.5 and
	 * 1.0 the second store sorts first. If either distance is NaN both tests fail and the stores
	 * count as equal.
	 */
	@Override
	public int compareTo(Store store) {
		if (this.distanceFromMe > store.distanceFromMe) {
			return 1;
		} else if (this.distanceFromMe < store.distanceFromMe) {
			return -1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Takes the text after the first comma of the address, or the whole address when there is
	 * none: "A, B" gives " B" with its leading space kept, while "A," leaves an empty string and
	 * returns null. A null address throws inside the try and also yields null.
	 */
	public String getCityName() {
		try {
			String cityName = Address;
			int comaIndex = cityName.indexOf(",");
			if (comaIndex > -1) {
				cityName = cityName.substring(comaIndex+1);
			}
			if (cityName.length() > 0) {
				return cityName;
			}
		} catch (Exception ex) {
			
		}
		return null;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Store createFromParcel(Parcel in) {
			return new Store(in);
		}

		public Store[] newArray(int size) {
			return new Store[size];
		}
	};
}
