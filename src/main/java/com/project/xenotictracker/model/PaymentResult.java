/*
 * Envelope of a payment request response: status goes into a Boolean, and the data object goes
 * into a PaymentUrl that is read with getUrlObject and replaced with setUrl.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResult {
    @Expose
    @SerializedName("data")
    private PaymentUrl paymentUrl;
    @Expose
    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public PaymentUrl getUrlObject() {
        return paymentUrl;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setUrl(PaymentUrl paymentUrl) {
        this.paymentUrl = paymentUrl;
    }
}
