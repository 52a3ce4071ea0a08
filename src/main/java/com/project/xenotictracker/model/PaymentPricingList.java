/*
 * Holds the two lists inside the pricing data: deviceRenewPrices becomes priceList, a list of
 * PaymentPrice, and renewDeviceBank becomes bankList, a list of PaymentBank. A missing key leaves
 * its list null, not empty.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PaymentPricingList {

    @SerializedName("deviceRenewPrices")
    private List<PaymentPrice> priceList;
    @SerializedName("renewDeviceBank")
    private List<PaymentBank> bankList;

    public PaymentPricingList() {
    }

    public List<PaymentBank> getBankList() {
        return bankList;
    }

    public List<PaymentPrice> getPriceList() {
        return priceList;
    }


    public void setBankList(List<PaymentBank> bankList) {
        this.bankList = bankList;
    }

    public void setPriceList(List<PaymentPrice> priceList) {
        this.priceList = priceList;
    }
}
