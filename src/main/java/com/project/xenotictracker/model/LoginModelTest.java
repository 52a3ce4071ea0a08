/*
 * Plain holder for a login result: a user record, two playback limits and a session token, set and
 * read through bare getters and setters that do no validation. Unlike LoginResModel it carries no
 * Gson annotations and types its user as InfoUser.
 */
package com.project.xenotictracker.model;

public class LoginModelTest {
    private InfoUser userInfo;
    private Integer playBackMaxWeek;
    private Integer playBackMonthCount;
    private String token;

    public Integer getPlayBackMaxWeek() {
        return playBackMaxWeek;
    }

    public Integer getPlayBackMonthCount() {
        return playBackMonthCount;
    }

    public String getToken() {
        return token;
    }

    public InfoUser getUserInfo() {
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

    public void setUserInfo(InfoUser userInfo) {
        this.userInfo = userInfo;
    }
}
