/*
 * Wraps the payment response envelope: Gson puts the status flag into a Boolean and reads the data
 * object as a PaymentBill, which getBill returns.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentData {
    @Expose
    @SerializedName("data")
    private PaymentBill paymentBill;
    @Expose
    @SerializedName("status")
    private Boolean status;

    public PaymentBill getBill() {
        return paymentBill;
    }

    public Boolean getStatus() {
        return status;
    }


    public void setBill(PaymentBill paymentBill) {
        this.paymentBill = paymentBill;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
