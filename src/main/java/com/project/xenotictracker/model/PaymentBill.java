package com.project.xenotictracker.model;

import l8.c_2;

/**
 * Bill details for a payment. Every amount is held as a String exactly as received, so any
 * arithmetic on it needs parsing first, while tax alone is an Integer.
 */
public class PaymentBill {
    @c_2("bankName")
    private String bankName;
    @c_2("description")
    private String description;
    @c_2("discount")
    private String discount;
    @c_2("discountType")
    private String discountType;
    @c_2("discountValue")
    private String discountValue;
    @c_2("discountedPrice")
    private String discountedPrice;
    /**
     * The key "duration_time" differs from the field name duration, and toString prints it under
     * the key name.
     */
    @c_2("duration_time")
    private String duration;
    @c_2("mainPrice")
    private String mainPrice;
    @c_2("payPrice")
    private String payPrice;
    /**
     * An Integer, so it is null rather than 0 when no value was set.
     */
    @c_2("tax")
    private Integer tax;
    @c_2("taxAmount")
    private String taxAmount;

    public String getBankName() {
        return bankName;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getDuration() {
        return duration;
    }

    public String getMainPrice() {
        return mainPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public Integer getTax() {
        return tax;
    }

    public String getTaxAmount() {
        return taxAmount;
    }


    @Override
    public String toString() {
        return "PaymentBill{" +
                ", mainPrice=" + mainPrice +
                ", discountType='" + discountType + '\'' +
                ", discount=" + discount +
                ", discountedPrice='" + discountedPrice + '\'' +
                ", tax=" + tax +
                ", payPrice='" + payPrice + '\'' +
                ", bankName=" + bankName +
                ", duration_time='" + duration + '\'' +
                ", taxAmount='" + taxAmount + '\'' +
                ", discountValue='" + discountValue + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
