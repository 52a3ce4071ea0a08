/*
 * Carries the single url string from the data object of a PaymentResult; it has no setter.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

public class PaymentUrl {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }


    @Override
    public String toString() {
        return "PaymentResponse{" +
                ", url=" + url +
                '}';
    }
}
