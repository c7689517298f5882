/*
 * Pairs a list of articles with an int status through plain getters and setters. The list stays
 * null until it is set.
 */
package com.cylevik.castro.models;

import java.util.ArrayList;

public class ArticleResponse { 
    
    private ArrayList<Article> articles_list;
    private int Status;

    public ArrayList<Article> getArticles_list() {
        return articles_list;
    }
    public void setArticles_list(ArrayList<Article> articles_list) {
        this.articles_list = articles_list;
    }
    public int getStatus() {
        return Status;
    }
    public void setStatus(int status) {
        Status = status;
    }
    
    
}
