/*
 * Holds one bill returned as the data object of a payment response, filled by Gson from the JSON
 * keys named in @SerializedName. The class has getters only, so its values come from
 * deserialization and stay as received. Every amount is kept as the raw string except tax, which
 * is an Integer. Implementing Serializable lets an instance be written with standard Java
 * serialization.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentBill implements Serializable {
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("description")
    private String description;
    @SerializedName("discount")
    private String discount;
    @SerializedName("discountType")
    private String discountType;
    @SerializedName("discountValue")
    private String discountValue;
    @SerializedName("discountedPrice")
    private String discountedPrice;
    /**
     * The JSON key duration_time maps to this field, so renaming the field must keep the
     * annotation.
     */
    @SerializedName("duration_time")
    private String duration;
    @SerializedName("mainPrice")
    private String mainPrice;
    @SerializedName("payPrice")
    private String payPrice;
    /**
     * An Integer, unlike the other amounts, so it stays null when the key is absent from the JSON.
     */
    @SerializedName("tax")
    private Integer tax;
    @SerializedName("taxAmount")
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


    /**
     * Lists the fields in a different order from their declaration and shows duration under its
     * JSON name, duration_time.
     */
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
