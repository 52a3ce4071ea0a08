package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

/** One payment gateway of the recharge screen; its name comes from string b_<id>. */
public class BankListModel {
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }
}
