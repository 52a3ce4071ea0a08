/*
 * Gson target for a login response. Each field is bound through @SerializedName to the JSON key of
 * the same name and marked @Expose, so it is read and written even when Gson is set to skip fields
 * without that annotation. It implements Serializable, so Java serialization of an instance also
 * needs UserInfoModel to be serializable whenever userInfo is non-null.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResModel implements Serializable {

    @SerializedName(value = "playBackMaxWeek")
    @Expose
    private Integer playBackMaxWeek;
    @SerializedName(value = "playBackMonthCount")
    @Expose
    private Integer playBackMonthCount;
    @SerializedName(value = "token")
    @Expose
    private String token;
    @SerializedName(value = "userInfo")
    @Expose
    private UserInfoModel userInfo;

    public Integer getPlayBackMaxWeek() {
        return playBackMaxWeek;
    }

    public Integer getPlayBackMonthCount() {
        return playBackMonthCount;
    }

    public String getToken() {
        return token;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setPlayBackMaxWeek(Integer playBackMaxWeek) {
        this.playBackMaxWeek = playBackMaxWeek;
    }

    public void setPlayBackMonthCount(Integer playBackMonthCount) {
        this.playBackMonthCount = playBackMonthCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

}
