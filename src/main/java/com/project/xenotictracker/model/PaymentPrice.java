/*
 * Describes one renewal price option, read by Gson from an element of the deviceRenewPrices list
 * in PaymentPricingList. Several JSON keys map to differently named fields, so the wire format
 * comes from the annotations, not the field names. Prices are kept as strings, while ids, flags
 * and the tax rate are Integer values that stay null when their key is missing.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

public class PaymentPrice {
    @SerializedName("brand_id")
    private Integer brandId;
    /**
     * A nested object deserialized into PaymentDisplayName rather than a plain string.
     */
    @SerializedName("display_name")
    private PaymentDisplayName paymentDisplayName;
    @SerializedName("id")
    private Integer id;
    @SerializedName("is_deleted")
    private Integer isDeleted;
    @SerializedName("name")
    private String name;
    @SerializedName("payPrice")
    private String payPrice;
    @SerializedName("price")
    private String price;
    /**
     * The JSON key tax holds the rate, stored here as taxPercent.
     */
    @SerializedName("tax")
    private Integer taxPercent;
    /**
     * The JSON key time is stored as duration, a String, unlike the Integer time inside
     * PaymentDisplayName.
     */
    @SerializedName("time")
    private String duration;
    @SerializedName("type")
    private String type;
    @SerializedName("userId")
    private Integer userId;

    /**
     * A public no-argument constructor, so code can create an empty instance and fill it with the
     * setters.
     */
    public PaymentPrice() {
    }


    public Integer getBrandId() {
        return brandId;
    }

    public String getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public String getName() {
        return name;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public PaymentDisplayName getPaymentDisplayName() {
        return paymentDisplayName;
    }

    public String getPrice() {
        return price;
    }

    public Integer getTaxPercent() {
        return taxPercent;
    }

    public String getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }


    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTaxPercent(Integer taxPercent) {
        this.taxPercent = taxPercent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
