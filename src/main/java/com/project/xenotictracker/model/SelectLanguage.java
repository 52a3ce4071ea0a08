/*
 * Holds one language choice made of a name, a locale string and three int values. The locale
 * starts as an empty string rather than null, and the int fields read 0 until their setters are
 * called.
 */
package com.project.xenotictracker.model;

public class SelectLanguage {
    private String name;
    private int imgOne;
    private int imgTwo;
    private int imgThree;
    private String locale = "";

    public int getImgOne() {
        return imgOne;
    }

    public int getImgThree() {
        return imgThree;
    }

    public int getImgTwo() {
        return imgTwo;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }


    public void setImgOne(int imgOne) {
        this.imgOne = imgOne;
    }

    public void setImgThree(int imgThree) {
        this.imgThree = imgThree;
    }

    public void setImgTwo(int imgTwo) {
        this.imgTwo = imgTwo;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }
}
