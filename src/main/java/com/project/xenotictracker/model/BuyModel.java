package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

/** Answer to a recharge purchase: the payment page to open. */
public class BuyModel {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
