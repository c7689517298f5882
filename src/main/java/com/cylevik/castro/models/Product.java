/*
 * Holds one product with its text, prices, size range, image references and a list of
 * ProductVariant entries, and moves between Android components as a Parcel. writeToParcel writes
 * every field in a fixed order and the Parcel constructor reads them back in that same order,
 * rebuilding the variants through ProductVariant.CREATOR. The no-argument constructor leaves
 * prices and sizes at 0 and the variant list empty, for callers that fill the object through
 * setters.
 */
package com.cylevik.castro.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Product implements Parcelable {
	private String additionalImage1;
	private String additionalImage2;
	private String additionalId1;
	private String additionalId2;
	private String cleaningDetails;
	/**
	 * Boxed, but writeToParcel unboxes it with writeInt, so it must hold a value whenever the
	 * product is parcelled; the 0 default covers a fresh object.
	 */
	private Integer maxSize = 0;
	private Integer minSize = 0;
	private String modelCode;
	private double PriceCurrent = 0;
	private double PriceInternet = 0;
	private double PriceSeason1 = 0;
	private double PriceSeason2 = 0;
	private String ProductDescription;
	/**
	 * Has no default, unlike the sizes, so it must be set before writeToParcel, which unboxes it.
	 */
	private Integer ProductID;
	private String ProductImage;
    private String productName;
    private String productOverridesProductDescription;
    private String productOverridesProductTitle;
	private String ProductTitle;
    private String CollectionName;
	/**
	 * Created here so the Parcel constructor can fill it in place with readTypedList.
	 */
	private ArrayList<ProductVariant> variantsList = new ArrayList<ProductVariant>();
	
	public Product() {
		
	}
	
	/**
	 * The reads mirror writeToParcel one for one; a parcel holds no field names, so changing the
	 * order or set of fields on just one side misaligns every later value. The three Integer
	 * fields come back boxed from plain ints, so after a round trip they are never null.
	 */
	public Product(Parcel in) {
		this.additionalImage1 = in.readString();
		this.additionalImage2 = in.readString();
		this.additionalId1 = in.readString();
		this.additionalId2 = in.readString();
		this.cleaningDetails = in.readString();
		this.maxSize = in.readInt();
		this.minSize = in.readInt();
		this.modelCode = in.readString();
		this.PriceCurrent = in.readDouble();
		this.PriceInternet = in.readDouble();
		this.PriceSeason1 = in.readDouble();
		this.PriceSeason2 = in.readDouble();
		this.ProductDescription = in.readString();
		this.ProductID = in.readInt();
		this.ProductImage = in.readString();
        this.productName=in.readString();
        this.productOverridesProductDescription=in.readString();
        this.productOverridesProductTitle=in.readString();
		this.ProductTitle=in.readString();
		this.CollectionName=in.readString();
		in.readTypedList(variantsList, ProductVariant.CREATOR);
	}
	
	
	public String getCleaningDetails() {
		return cleaningDetails;
	}
	
	public void setCleaningDetails(String cleaningDetails) {
		this.cleaningDetails = cleaningDetails;
	}
	
	public Integer getMaxSize() {
		return maxSize;
	}
	
	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}
	
	public Integer getMinSize() {
		return minSize;
	}
	
	public void setMinSize(Integer minSize) {
		this.minSize = minSize;
	}
	
	public String getModelCode() {
		return modelCode;
	}
	
	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}
	
	public double getPriceCurrent() {
		return PriceCurrent;
	}
	
	public void setPriceCurrent(double priceCurrent) {
		PriceCurrent = priceCurrent;
	}
	
	public double getPriceInternet() {
		return PriceInternet;
	}
	
	public void setPriceInternet(double priceInternet) {
		PriceInternet = priceInternet;
	}
	
	public double getPriceSeason1() {
		return PriceSeason1;
	}
	
	public void setPriceSeason1(double priceSeason1) {
		PriceSeason1 = priceSeason1;
	}
	
	public double getPriceSeason2() {
		return PriceSeason2;
	}
	
	public void setPriceSeason2(double priceSeason2) {
		PriceSeason2 = priceSeason2;
	}
	
	public String getProductDescription() {
		return ProductDescription;
	}
	
	public void setProductDescription(String productDescription) {
		ProductDescription = productDescription;
	}
	
	public Integer getProductID() {
		return ProductID;
	}
	
	public void setProductID(Integer productID) {
		ProductID = productID;
	}
	
	public String getProductImage() {
		return ProductImage;
	}
	
	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}
	
	public String getProductName() {
		return productName;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public String getProductOverridesProductDescription() {
		return productOverridesProductDescription;
	}
	
	public void setProductOverridesProductDescription(
			String productOverridesProductDescription) {
		this.productOverridesProductDescription = productOverridesProductDescription;
	}
	
	public String getProductOverridesProductTitle() {
		return productOverridesProductTitle;
	}
	
	public void setProductOverridesProductTitle(String productOverridesProductTitle) {
		this.productOverridesProductTitle = productOverridesProductTitle;
	}
	
	public String getProductTitle() {
		return ProductTitle;
	}
	
	public void setProductTitle(String productTitle) {
		ProductTitle = productTitle;
	}
	
	/**
	 * Returns the live list; changes made through it are seen by writeToParcel.
	 */
	public ArrayList<ProductVariant> getVariants() {
		return variantsList;
	}
	
	public void setVariants(ArrayList<ProductVariant> variants) {
		this.variantsList = variants;
	}
	
	/**
	 * Rebuilds the list if setVariants stored null, so adding never fails.
	 */
	public void addVariant (ProductVariant variant) {
		if (this.variantsList == null) {
			this.variantsList = new ArrayList<ProductVariant>();
		}
		this.variantsList.add(variant);
	}
	
	public String getAdditionalId1() {
		return additionalId1;
	}
	
	
	public void setAdditionalId1(String additionalId1) {
		this.additionalId1 = additionalId1;
	}
	public String getAdditionalId2() {
		return additionalId2;
	}
	public void setAdditionalId2(String additionalId2) {
		this.additionalId2 = additionalId2;
	}
	public String getAdditionalImage1() {
		return additionalImage1;
	}
	public void setAdditionalImage1(String additionalImage1) {
		this.additionalImage1 = additionalImage1;
	}

	public String getAdditionalImage2() {
		return additionalImage2;
	}

	public void setAdditionalImage2(String additionalImage2) {
		this.additionalImage2 = additionalImage2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.additionalImage1);
		dest.writeString(this.additionalImage2);
		dest.writeString(this.additionalId1);
		dest.writeString(this.additionalId2);
		dest.writeString(this.cleaningDetails);
		dest.writeInt(this.maxSize);
		dest.writeInt(this.minSize);
		dest.writeString(this.modelCode);
		dest.writeDouble(this.PriceCurrent);
		dest.writeDouble(this.PriceInternet);
		dest.writeDouble(this.PriceSeason1);
		dest.writeDouble(this.PriceSeason2);
		dest.writeString(this.ProductDescription);
		dest.writeInt(this.ProductID);
		dest.writeString(this.ProductImage);
        dest.writeString(this.productName);
        dest.writeString(this.productOverridesProductDescription);
        dest.writeString(this.productOverridesProductTitle);
		dest.writeString(this.ProductTitle);
		dest.writeString(this.CollectionName);
		// Each variant is written by its own writeToParcel and read back through
		// ProductVariant.CREATOR.
		dest.writeTypedList(variantsList);
	}
	
	/**
	 * Android looks up this static field by name to rebuild Product objects, and Category uses it
	 * to read its product list.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Product createFromParcel(Parcel in) {
			return new Product(in);
		}

		public Product[] newArray(int size) {
			return new Product[size];
		}
	};

    public String getCollectionName() {
        return CollectionName;
    }

    public void setCollectionName(String collectionName) {
        CollectionName = collectionName;
    }
}
