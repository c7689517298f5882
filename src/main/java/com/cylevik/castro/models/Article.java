/*
 * Holds the data for one article, with a getter and setter per field and Parcelable support so
 * that an article can be put in an Intent or a Bundle. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. A Parcel carries no field names, so the two methods
 * must always change together. CREATOR is what Android calls to rebuild an article from a parcel.
 */
package com.cylevik.castro.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Article implements Parcelable{
    
    /**
     * Leaves the strings null, the ints 0 and Enabled false until setters or a parcel fill them.
     */
    public Article() {
        
    }
    
    private String ArticleHtml;
    private int ArticleID;
    private String ArticleLink;
    private String ArticleSummary;
    private String ArticleText;
    private String ArticleTitle;
    /**
     * The field's spelling differs from its accessors, getArticleSubtitle and setArticleSubtitle,
     * which read and write it.
     */
    private String AtricleSubtitle;
    private boolean Enabled;
    private String ImageDescription;
    private String ImageID;
    private String ImageURL;
    private int LinkTypeID;
    private String PublishDate;

    public String getArticleHtml() {
        return ArticleHtml;
    }

    public void setArticleHtml(String articleHtml) {
        this.ArticleHtml = articleHtml;
    }

    public int getArticleID() {
        return ArticleID;
    }

    public void setArticleID(int articleID) {
        this.ArticleID = articleID;
    }

    public String getArticleLink() {
        return ArticleLink;
    }

    public void setArticleLink(String articleLink) {
        this.ArticleLink = articleLink;
    }

    public String getArticleSummary() {
        return ArticleSummary;
    }

    public void setArticleSummary(String articleSummary) {
        this.ArticleSummary = articleSummary;
    }

    public String getArticleText() {
        return ArticleText;
    }

    public void setArticleText(String articleText) {
        this.ArticleText = articleText;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.ArticleTitle = articleTitle;
    }

    public String getArticleSubtitle() {
        return AtricleSubtitle;
    }

    public void setArticleSubtitle(String articleSubtitle) {
        this.AtricleSubtitle = articleSubtitle;
    }

    public boolean getEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        this.Enabled = enabled;
    }

    public String getImageDescription() {
        return ImageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.ImageDescription = imageDescription;
    }

    public String getImageID() {
        return ImageID;
    }

    public void setImageID(String imageID) {
        this.ImageID = imageID;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        this.ImageURL = imageURL;
    }

    public int getLinkTypeID() {
        return LinkTypeID;
    }

    public void setLinkTypeID(int linkTypeID) {
        this.LinkTypeID = linkTypeID;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        this.PublishDate = publishDate;
    }
    
    

    /**
     * Rebuilds an article by reading 13 values in the same order writeToParcel wrote them. A
     * change to that order on either side shifts every later field.
     */
    public Article(Parcel in) {

        ArticleHtml = in.readString();
        ArticleID = in.readInt();
        ArticleLink = in.readString();
        ArticleSummary = in.readString();
        ArticleText = in.readString();
        ArticleTitle = in.readString();
        AtricleSubtitle = in.readString();
        // Enabled was written as a one-element boolean array, so it is read back into an array of
        // the same length. readBooleanArray needs that length to match what was written.
        final boolean[] data = new boolean[1];
        in.readBooleanArray(data);
        Enabled = data[0];
        ImageDescription = in.readString();
        ImageID = in.readString();
        ImageURL = in.readString();
        LinkTypeID = in.readInt();
        PublishDate = in.readString();
    }
    

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(ArticleHtml);
        dest.writeInt(ArticleID);
        dest.writeString(ArticleLink);
        dest.writeString(ArticleSummary);
        dest.writeString(ArticleText);
        dest.writeString(ArticleTitle);
        dest.writeString(AtricleSubtitle);
        dest.writeBooleanArray(new boolean[] {Enabled});
        dest.writeString(ImageDescription);
        dest.writeString(ImageID);
        dest.writeString(ImageURL);
        dest.writeInt(LinkTypeID);
        dest.writeString(PublishDate);
    }
    
    
    /**
     * createFromParcel passes the parcel to the Parcel constructor, and newArray returns an
     * Article array of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }

    };
}
