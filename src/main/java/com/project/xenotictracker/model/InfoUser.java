package com.project.xenotictracker.model;

/** The part of the login answer's userInfo that LoginModelTest reads: the user's language. */
public class InfoUser {
    private String lang;

    public String getLang() {
        return lang;
    }
}
