package com.project.xenotictracker.model;

import l8.a_2;
import l8.c_2;

/**
 * Holds the PaymentPricingList under "data". Its getter and setter are named getPricing and
 * setPricing.
 */
public class PaymentPricingData {
    @a_2
    @c_2("data")
    private PaymentPricingList paymentPricingList;
    @a_2
    @c_2("status")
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
