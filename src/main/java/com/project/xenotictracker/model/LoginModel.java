/*
 * Login request body with a phone and a password, both marked @Expose. With no @SerializedName,
 * the JSON keys are the field names, and the one-argument constructor leaves password null.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;

public class LoginModel {

    @Expose
    public String phone;

    @Expose
    public String password;

    public LoginModel(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public LoginModel(String phone) {
        this.phone = phone;
    }
}
