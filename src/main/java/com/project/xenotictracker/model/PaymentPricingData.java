/*
 * Envelope of the pricing response: Gson reads status into a Boolean and reads the data object
 * into a PaymentPricingList, which getPricing returns. Each is null if its key is absent.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentPricingData {
    @Expose
    @SerializedName("data")
    private PaymentPricingList paymentPricingList;
    @Expose
    @SerializedName("status")
    private Boolean status;

    public PaymentPricingList getPricing() {
        return paymentPricingList;
    }

    public Boolean getStatus() {
        return status;
    }


    public void setPricing(PaymentPricingList paymentPricingList) {
        this.paymentPricingList = paymentPricingList;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
