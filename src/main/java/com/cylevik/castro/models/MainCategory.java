/*
 * Represents a category built on BaseCategory that also holds a list of ProductCategory children,
 * and can be sent through an Android Parcel. It can be made empty, from every base field plus a
 * child list, or by copying the base fields of another BaseCategory. writeToParcel and the Parcel
 * constructor share one order, with the child list first and the base fields after it.
 */
package com.cylevik.castro.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MainCategory extends BaseCategory implements android.os.Parcelable {
    private ArrayList<ProductCategory> subCategories = new ArrayList<ProductCategory>();

	public MainCategory() {
		
	}

    public MainCategory(int categoryId, int externalId, int countryId, int parentCategoryId, int rootCategoryId,
			String categoryName, String categoryDescription, String categoryImage, String categoryLink, int enabled,
			int show, int displayOrder, int categoryTypeId, int articleId, ArrayList<ProductCategory> subCategories) {
		super(categoryId,externalId,countryId,parentCategoryId,rootCategoryId,categoryName,categoryDescription,categoryImage,categoryLink,enabled,show,displayOrder,categoryTypeId,articleId);
		this.subCategories=subCategories;
	}
	
	/**
	 * The subCategories list already exists here because field initialisers run before this body,
	 * so readTypedList can fill it; the children are read first because writeToParcel writes them
	 * first.
	 */
	public MainCategory (Parcel in) {
		in.readTypedList(subCategories, ProductCategory.CREATOR);	
		this.categoryId=in.readInt();
		this.externalId=in.readInt();
		this.countryId=in.readInt();
		this.parentCategoryId=in.readInt();
		this.rootCategoryId=in.readInt();
		this.categoryName = in.readString();
		this.categoryDescription = in.readString();
		this.categoryImage=in.readString();
		this.categoryLink=in.readString();
		this.enabled=in.readInt();
		this.show=in.readInt();
		this.displayOrder=in.readInt();
		this.categoryTypeId=in.readInt();
		this.articleId=in.readInt();
	}
	
	/**
	 * Copies only the base fields; the child list stays the empty list from the field initialiser.
	 */
	public MainCategory(BaseCategory cat) {
		this.articleId=cat.articleId;
		this.categoryDescription=cat.categoryDescription;
		this.categoryId=cat.categoryId;
		this.categoryImage=cat.categoryImage;
		this.categoryLink=cat.categoryLink;
		this.categoryName=cat.categoryName;
		this.categoryTypeId=cat.categoryTypeId;
		this.countryId=cat.countryId;
		this.displayOrder=cat.displayOrder;
		this.enabled=cat.enabled;
		this.externalId=cat.externalId;
		this.parentCategoryId=cat.parentCategoryId;
		this.rootCategoryId=cat.rootCategoryId;
		this.show=cat.show;
	}
	
	/**
	 * Recreates the list when setSubCategories stored null, so adding never fails on a missing
	 * list.
	 */
	public void addSubCategory (ProductCategory subCategory) {
		if (subCategories == null) {
			subCategories = new ArrayList<ProductCategory>();
		}
		subCategories.add(subCategory);
	}
	
	public ArrayList<ProductCategory> getSubCategories() {
		return subCategories;
	}
	public void setSubCategories(ArrayList<ProductCategory> subCategories) {
		this.subCategories = subCategories;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every write has a matching read at the same position in the Parcel constructor; change
		// both together.
		dest.writeTypedList(subCategories);
		dest.writeInt(categoryId);
        dest.writeInt(externalId);
        dest.writeInt(countryId);
        dest.writeInt(parentCategoryId);
        dest.writeInt(rootCategoryId);
        dest.writeString(categoryName);
        dest.writeString(categoryDescription);
        dest.writeString(categoryImage);
        dest.writeString(categoryLink);
        dest.writeInt(enabled);
        dest.writeInt(show);
        dest.writeInt(displayOrder);
        dest.writeInt(categoryTypeId);
        dest.writeInt(articleId);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public MainCategory createFromParcel(Parcel in) {
			return new MainCategory(in);
		}

		public MainCategory[] newArray(int size) {
			return new MainCategory[size];
		}
	};

}
