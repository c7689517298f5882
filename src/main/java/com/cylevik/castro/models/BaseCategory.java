package com.cylevik.castro.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Category model passed as a Parcelable. Fields are protected so subclasses can read and set them
 * directly.
 */
public class BaseCategory implements Parcelable {

    protected int categoryId;
    protected int externalId;
    protected int countryId;
    protected int parentCategoryId;
    protected int rootCategoryId;
    protected String categoryName;
    protected String categoryDescription;
    protected String categoryImage;
    protected String categoryLink;
    /**
     * Enabled and show are plain ints, not booleans, both here and in the parcel.
     */
    protected int enabled;
    protected int show;
    protected int displayOrder;
    protected int categoryTypeId;
    protected int articleId;

    /**
     * @return the categoryId
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * @param categoryId the categoryId to set
     */
    public void setCategoryId(final int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @return the externalId
     */
    public int getExternalId() {
        return externalId;
    }

    /**
     * @param externalId the externalId to set
     */
    public void setExternalId(final int externalId) {
        this.externalId = externalId;
    }

    /**
     * @return the countryId
     */
    public int getCountryId() {
        return countryId;
    }

    /**
     * @param countryId the countryId to set
     */
    public void setCountryId(final int countryId) {
        this.countryId = countryId;
    }

    /**
     * @return the parentCategoryId
     */
    public int getParentCategoryId() {
        return parentCategoryId;
    }

    /**
     * @param parentCategoryId the parentCategoryId to set
     */
    public void setParentCategoryId(final int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    /**
     * @return the rootCategoryId
     */
    public int getRootCategoryId() {
        return rootCategoryId;
    }

    /**
     * @param rootCategoryId the rootCategoryId to set
     */
    public void setRootCategoryId(final int rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    /**
     * @return the categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @param categoryName the categoryName to set
     */
    public void setCategoryName(final String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * @return the categoryDescription
     */
    public String getCategoryDescription() {
        return categoryDescription;
    }

    /**
     * @param categoryDescription the categoryDescription to set
     */
    public void setCategoryDescription(final String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    /**
     * @return the categoryImage
     */
    public String getCategoryImage() {
        return categoryImage;
    }

    /**
     * @param categoryImage the categoryImage to set
     */
    public void setCategoryImage(final String categoryImage) {
        this.categoryImage = categoryImage;
    }

    /**
     * @return the categoryLink
     */
    public String getCategoryLink() {
        return categoryLink;
    }

    /**
     * @param categoryLink the categoryLink to set
     */
    public void setCategoryLink(final String categoryLink) {
        this.categoryLink = categoryLink;
    }

    /**
     * @return the enabled
     */
    public int getEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(final int enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the show
     */
    public int getShow() {
        return show;
    }

    /**
     * @param show the show to set
     */
    public void setShow(final int show) {
        this.show = show;
    }

    /**
     * @return the displayOrder
     */
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * @param displayOrder the displayOrder to set
     */
    public void setDisplayOrder(final int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * @return the categoryTypeId
     */
    public int getCategoryTypeId() {
        return categoryTypeId;
    }

    /**
     * @param categoryTypeId the categoryTypeId to set
     */
    public void setCategoryTypeId(final int categoryTypeId) {
        this.categoryTypeId = categoryTypeId;
    }

    /**
     * @return the articleId
     */
    public int getArticleId() {
        return articleId;
    }

    /**
     * @param articleId the articleId to set
     */
    public void setArticleId(final int articleId) {
        this.articleId = articleId;
    }

    /**
     * @param categoryId
     * @param externalId
     * @param countryId
     * @param parentCategoryId
     * @param rootCategoryId
     * @param categoryName
     * @param categoryDescription
     * @param categoryImage
     * @param categoryLink
     * @param enabled
     * @param show
     * @param displayOrder
     * @param categoryTypeId
     * @param articleId
     */
    public BaseCategory(final int categoryId, final int externalId,
            final int countryId, final int parentCategoryId,
            final int rootCategoryId, final String categoryName,
            final String categoryDescription, final String categoryImage,
            final String categoryLink, final int enabled, final int show,
            final int displayOrder, final int categoryTypeId, final int articleId) {
        // Assigns every field in declaration order. The argument order matches the field order, so
        // callers must pass the five ints, the four strings, then the five ints in that sequence.
        super();
        this.categoryId = categoryId;
        this.externalId = externalId;
        this.countryId = countryId;
        this.parentCategoryId = parentCategoryId;
        this.rootCategoryId = rootCategoryId;
        this.categoryName = categoryName;
        this.categoryDescription = categoryDescription;
        this.categoryImage = categoryImage;
        this.categoryLink = categoryLink;
        this.enabled = enabled;
        this.show = show;
        this.displayOrder = displayOrder;
        this.categoryTypeId = categoryTypeId;
        this.articleId = articleId;
    }

    /**
     * Leaves every int at 0 and every string null until setters run.
     */
    public BaseCategory() {

    }

    /**
     * Must read in the same order writeToParcel writes: categoryId, externalId, countryId,
     * parentCategoryId, rootCategoryId, then name, description, image and link as strings, then
     * enabled, show, displayOrder, categoryTypeId and articleId. A mismatch shifts every later
     * value, mixing ints with strings.
     */
    public BaseCategory(final Parcel in) {

        categoryId = in.readInt();
        externalId = in.readInt();
        countryId = in.readInt();
        parentCategoryId = in.readInt();
        rootCategoryId = in.readInt();
        categoryName = in.readString();
        categoryDescription = in.readString();
        categoryImage = in.readString();
        categoryLink = in.readString();
        enabled = in.readInt();
        show = in.readInt();
        displayOrder = in.readInt();
        categoryTypeId = in.readInt();
        articleId = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel always builds a BaseCategory,
     * never a subclass, so only the fields listed here come back.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public BaseCategory createFromParcel(final Parcel in) {
            return new BaseCategory(in);
        }

        public BaseCategory[] newArray(final int size) {
            return new BaseCategory[size];
        }

    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order must stay in step with the Parcel constructor, which reads the same fourteen
        // values in the same sequence.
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

}
