/*
 * Holds one category node as a tree: each Category carries its own child categories and its
 * products, and the whole tree is flattened into an Android Parcel by writeToParcel and rebuilt by
 * the Parcel constructor through CREATOR. Because the read side recurses through Category.CREATOR
 * for children and Product.CREATOR for products, one parcel write carries the full subtree with
 * all its products. The only constructor reads from a Parcel, so an instance is rebuilt first and
 * then changed through the setters.
 */
package com.cylevik.castro.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Category implements Parcelable {

    private int ArticleID;
	private String BindURL;
	private String CategoryDescription;
	private int CategoryID;
	private String CategoryImage;
    private String CategoryImageA;
	private String CategoryLink;
	private String CategoryName;
	private int CategoryTypeID;
	private int CountryID;
	private int DisplayOrder;
	private int Enabled;
	private int ExternalID;
	private String ParentCategoryID;
	private int RootCategoryID;
    private int depth;
	private int Show;
	/**
	 * Sent as a one-element boolean array at the very end of the parcel.
	 */
	private boolean hasChild;
	
	/**
	 * Both lists are created here so the Parcel constructor, which runs after field initialisers,
	 * can fill them in place with readTypedList.
	 */
	private ArrayList<Category> subcategories = new ArrayList<Category>();
    private ArrayList<Product> productsList = new ArrayList<Product>();

    /**
     * Reads fields in exactly the order writeToParcel writes them; a parcel carries no field
     * names, so adding, removing or reordering a field on only one side shifts every later read
     * into the wrong field.
     */
    public Category (Parcel in) {
        this.ArticleID = in.readInt();

		this.BindURL = in.readString();
		this.CategoryDescription = in.readString();
		this.CategoryID = in.readInt();
		this.CategoryImage = in.readString();
        this.CategoryImageA = in.readString();
		this.CategoryLink = in.readString();
		this.CategoryName = in.readString();
		this.CategoryTypeID = in.readInt();
		this.CountryID = in.readInt();
		this.DisplayOrder = in.readInt();
		this.Enabled = in.readInt();
		this.ExternalID = in.readInt();
		this.ParentCategoryID = in.readString();
		this.RootCategoryID = in.readInt();
		this.Show = in.readInt();
        // depth is read after Show to match writeToParcel, even though the fields are declared the
        // other way round.
        this.depth = in.readInt();
        // Recursive: each child Category is rebuilt by this same constructor, so a tree of any
        // depth is read back in one pass; products follow through Product's own creator.
        in.readTypedList(subcategories, Category.CREATOR);
        in.readTypedList(productsList, Product.CREATOR);
        // The array must have the same length as the one written, a single element, or
        // readBooleanArray fails.
        boolean[] temp = new boolean[1];
        in.readBooleanArray(temp);
        hasChild = temp[0];
    }

	public int getArticleID() {
		return ArticleID;
	}
	
	public void setArticleID(int articleID) {
		ArticleID = articleID;
	}
	
	public String getBindURL() {
		return BindURL;
	}
	
	public void setBindURL(String bindURL) {
		BindURL = bindURL;
	}
	
	public String getCategoryDescription() {
		return CategoryDescription;
	}
	
	public void setCategoryDescription(String categoryDescription) {
		CategoryDescription = categoryDescription;
	}
	
	public int getCategoryID() {
		return CategoryID;
	}
	
	public void setCategoryID(int categoryID) {
		CategoryID = categoryID;
	}
	
	public String getCategoryImage() {
		return CategoryImage;
	}
	
	public void setCategoryImage(String categoryImage) {
		CategoryImage = categoryImage;
	}

	public String getCategoryImageA() {
		return CategoryImageA;
	}

	public void setCategoryImageA(String categoryImageA) {
		CategoryImageA = categoryImageA;
	}

	public String getCategoryLink() {
		return CategoryLink;
	}
	
	public void setCategoryLink(String categoryLink) {
		CategoryLink = categoryLink;
	}
	
	public String getCategoryName() {
		return CategoryName;
	}
	
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	
	public int getCategoryTypeID() {
		return CategoryTypeID;
	}
	
	public void setCategoryTypeID(int categoryTypeID) {
		CategoryTypeID = categoryTypeID;
	}
	
	public int getCountryID() {
		return CountryID;
	}
	
	public void setCountryID(int countryID) {
		CountryID = countryID;
	}
	
	public int getDisplayOrder() {
		return DisplayOrder;
	}
	
	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}
	
	public int getEnabled() {
		return Enabled;
	}
	
	public void setEnabled(int enabled) {
		Enabled = enabled;
	}
	
	public int getExternalID() {
		return ExternalID;
	}
	
	public void setExternalID(int externalID) {
		ExternalID = externalID;
	}
	
	public String getParentCategoryID() {
		return ParentCategoryID;
	}
	
	public void setParentCategoryID(String parentCategoryID) {
		ParentCategoryID = parentCategoryID;
	}
	
	public int getRootCategoryID() {
		return RootCategoryID;
	}
	
	public void setRootCategoryID(int rootCategoryID) {
		RootCategoryID = rootCategoryID;
	}
	
	public int getShow() {
		return Show;
	}
	
	public void setShow(int show) {
		Show = show;
	}

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean getHasChild(){
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild=hasChild;
    }

	/**
	 * Returns the live list, not a copy, so changes made through it are what the next
	 * writeToParcel sends.
	 */
	public ArrayList<Category> getSubcategories() {
		return subcategories;
	}

	public void setSubcategories(ArrayList<Category> subcategories) {
		this.subcategories = subcategories;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Each write here has a matching read at the same position in the Parcel constructor; keep
        // the two sequences in step.
        dest.writeInt(ArticleID);

        dest.writeString(BindURL);
        dest.writeString(CategoryDescription);
        dest.writeInt(CategoryID);
        dest.writeString(CategoryImage);
        dest.writeString(CategoryImageA);
        dest.writeString(CategoryLink);
        dest.writeString(CategoryName);
        dest.writeInt(CategoryTypeID);
        dest.writeInt(CountryID);
        dest.writeInt(DisplayOrder);
        dest.writeInt(Enabled);
        dest.writeInt(ExternalID);
        dest.writeString(ParentCategoryID);
        dest.writeInt(RootCategoryID);
        dest.writeInt(Show);
        dest.writeInt(depth);
        // Each child is written by its own writeToParcel, so the whole subtree under this node
        // goes into the same parcel.
        dest.writeTypedList(subcategories);
        dest.writeTypedList(productsList);
        dest.writeBooleanArray(new boolean[]{hasChild});
    }

    /**
     * Android looks up this static field by name to rebuild Category objects, including the nested
     * ones read in the constructor; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public ArrayList<Product> getProductsList() {
        return productsList;
    }

    public void setProductsList(ArrayList<Product> productsList) {
        this.productsList = productsList;
    }
}
