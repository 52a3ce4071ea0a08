package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** Answer of the news list request. */
public class NewsModel {
    @SerializedName("news")
    private List<News> news;

    public List<News> getNews() {
        return news;
    }
}
