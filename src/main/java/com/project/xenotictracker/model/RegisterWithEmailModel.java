/*
 * Groups the values of a registration result, all set once in the constructor and read through
 * getters.
 */
package com.project.xenotictracker.model;

public class RegisterWithEmailModel {

    /**
     * These fields have package access, so classes in this package can read or change them
     * directly; their wrapper types let any of them be null.
     */
    String activationCode;
    String token;
    Integer playBackMonthCount;
    Integer playBackMaxWeek;
    Boolean renewEnable;


    public RegisterWithEmailModel(String activationCode, String token, Integer playBackMonthCount,
                                  Integer playBackMaxWeek, Boolean renewEnable) {
        this.activationCode = activationCode;
        this.token = token;
        this.playBackMonthCount = playBackMonthCount;
        this.playBackMaxWeek = playBackMaxWeek;
        this.renewEnable = renewEnable;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public Integer getPlayBackMaxWeek() {
        return playBackMaxWeek;
    }

    public Integer getPlayBackMonthCount() {
        return playBackMonthCount;
    }

    public Boolean getRenewEnable() {
        return renewEnable;
    }

    public String getToken() {
        return token;
    }
}
