package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

/** A payment gateway offered for renewing a device. */
public class PaymentBank {
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }
}
