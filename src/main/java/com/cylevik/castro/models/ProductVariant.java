/*
 * Holds the five image references for one variant of a product and passes them through an Android
 * Parcel, which is how Product carries its variant list. All five are written and read as strings
 * in one fixed order.
 */
package com.cylevik.castro.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductVariant implements Parcelable {
	private String bigImage;
	private String bigPatternImage;
	private String colorImage;
	private String smallImage;
	private String smallPatternImage;
	
	public String getBigImage() {
		return bigImage;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public String getBigPatternImage() {
		return bigPatternImage;
	}

	public void setBigPatternImage(String bigPatternImage) {
		this.bigPatternImage = bigPatternImage;
	}

	public String getColorImage() {
		return colorImage;
	}

	public void setColorImage(String colorImage) {
		this.colorImage = colorImage;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getSmallPatternImage() {
		return smallPatternImage;
	}

	public void setSmallPatternImage(String smallPatternImage) {
		this.smallPatternImage = smallPatternImage;
	}

	/**
	 * Reads in the same order writeToParcel writes; any change to one side must be made on the
	 * other too, or values land in the wrong fields.
	 */
	public ProductVariant (Parcel in) {
		this.bigImage = in.readString();
		this.bigPatternImage = in.readString();
		this.colorImage = in.readString();
		this.smallImage = in.readString();
		this.smallPatternImage = in.readString();
	}
	
	/**
	 * Leaves all five references null, for callers that fill the object with setters.
	 */
	public ProductVariant () {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each field is written as a string, and a null one is read back as null.
		dest.writeString(this.bigImage);
		dest.writeString(this.bigPatternImage);
		dest.writeString(this.colorImage);
		dest.writeString(this.smallImage);
		dest.writeString(this.smallPatternImage);		
	}
	
	/**
	 * Android looks up this static field by name, and Product uses it to rebuild its variant list.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ProductVariant createFromParcel(Parcel in) {
			return new ProductVariant(in);
		}

		public ProductVariant[] newArray(int size) {
			return new ProductVariant[size];
		}
	};
}
