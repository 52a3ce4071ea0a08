package com.project.xenotictracker.model;

import l8.a_2;
import l8.c_2;

/**
 * Wraps one PaymentBill under "data" together with a status flag.
 */
public class PaymentData {
    @a_2
    @c_2("data")
    private PaymentBill paymentBill;
    @a_2
    @c_2("status")
    private Boolean status;

    public PaymentBill getBill() {
        return paymentBill;
    }

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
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
