/*
 * Serializable value holder that pairs a string tag with three int values for a title, an icon and
 * a colour, fixed at construction and changeable through setters.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;

public class MenuItem implements Serializable {
    private String tag;
    private int titleRes;
    private int iconRes;
    private int colorRes;

    /**
     * Stores the arguments exactly as given. Nothing here checks them or resolves the three ints
     * to anything.
     */
    public MenuItem(String tag, int titleRes, int iconRes, int colorRes) {
        this.tag = tag;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    public int getColorRes(int i) {
        return this.colorRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getTag() {
        return this.tag;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
