/*
 * Holds one renewal price built in code through its eleven-argument constructor, with no Gson
 * annotations. Unlike in PaymentPrice, price and payPrice are Integer here and tax is a primitive
 * int, so tax can never be null. Only payPrice and tax have setters; the other nine fields keep
 * their constructed values.
 */
package com.project.xenotictracker.model;

public class RenewPrice {
    private int id;
    private int userId;
    private String name;
    private String time;
    private Integer price;
    private int tax;
    private Integer payPrice;
    private String type;
    private String brand_id;
    private String is_deleted;
    private String payDiscount;

    /**
     * Several neighbouring parameters share a type (name and time are both String, and type,
     * brand_id, is_deleted and payDiscount are four Strings in a row), so arguments passed in the
     * wrong order still compile and end up in the wrong fields.
     */
    public RenewPrice(int id, int userId, String name,
                      String time, Integer price, int tax, Integer payPrice,
                      String type, String brand_id, String is_deleted, String payDiscount) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.time = time;
        this.price = price;
        this.tax = tax;
        this.payPrice = payPrice;
        this.type = type;
        this.brand_id = brand_id;
        this.is_deleted = is_deleted;
        this.payDiscount = payDiscount;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public int getId() {
        return id;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public String getName() {
        return name;
    }

    public String getPayDiscount() {
        return payDiscount;
    }

    public Integer getPayPrice() {
        return payPrice;
    }

    public Integer getPrice() {
        return price;
    }

    public int getTax() {
        return tax;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Replaces the pay amount; null is accepted because the field is an Integer.
     */
    public void setPayPrice(Integer payPrice) {
        this.payPrice = payPrice;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    @Override
    public String toString() {
        return "RenewPrice{" +
                "id=" + id +
                ", userId=" + userId +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", price=" + price +
                ", tax=" + tax +
                ", payPrice=" + payPrice +
                ", type='" + type + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", is_deleted='" + is_deleted + '\'' +
                '}';
    }
}
