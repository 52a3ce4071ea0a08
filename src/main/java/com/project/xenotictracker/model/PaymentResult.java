package com.project.xenotictracker.model;

import l8.a_2;
import l8.c_2;

/**
 * The "data" object is a PaymentUrl, read through getUrlObject and written through setUrl.
 */
public class PaymentResult {
    @a_2
    @c_2("data")
    private PaymentUrl paymentUrl;
    @a_2
    @c_2("status")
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
