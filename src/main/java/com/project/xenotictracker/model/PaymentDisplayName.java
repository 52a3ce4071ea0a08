/*
 * Holds the nested display_name object of a PaymentPrice, mapping currency_base to currency and
 * time_type to timeType; the no-argument constructor and setters let code build it, and the
 * Integer time stays null when absent.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

public class PaymentDisplayName {

    @SerializedName("currency_base")
    private String currency;
    @SerializedName("time")
    private Integer time;
    @SerializedName("time_type")
    private String timeType;

    public PaymentDisplayName() {
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getTime() {
        return time;
    }

    public String getTimeType() {
        return timeType;
    }


    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

}
