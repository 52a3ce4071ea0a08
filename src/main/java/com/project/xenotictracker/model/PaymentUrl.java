package com.project.xenotictracker.model;

import l8.c_2;

/**
 * The toString label reads PaymentResponse rather than the class name.
 */
public class PaymentUrl {
    @c_2("url")
    private String url;

    public String getUrl() {
        return url;
    }


    @Override
    public String toString() {
        return "PaymentResponse{" +
                ", url=" + url +
                '}';
    }
}
