package com.project.xenotictracker.model;

import java.util.List;

import l8.c_2;

/**
 * "deviceRenewPrices" fills priceList and "renewDeviceBank" fills bankList. Either list is null
 * when never set.
 */
public class PaymentPricingList {

    @c_2("deviceRenewPrices")
    private List<PaymentPrice> priceList;
    @c_2("renewDeviceBank")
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
