/*
 * Gson model of a control response: a keyed map of menus, a message and an availability flag. The
 * menus map becomes a list only when buildArray runs; getMenus returns that list, which stays
 * empty until buildArray or setMenus is called.
 */
package com.project.xenotictracker.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Control {
    @SerializedName("menus")
    @Expose
    private Map<String, Menu> menus;
    /**
     * Not filled from the menus key; buildArray and setMenus are what change it.
     */
    private List<Menu> menuList = new ArrayList<>();

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("isAvailable")
    @Expose
    private Boolean isAvailable;

    /**
     * Appends the map's values in its iteration order and returns the same list; each call appends
     * again, so calling twice yields every menu twice. menus must be non-null.
     */
    public List<Menu> buildArray() {
        for (String key : menus.keySet()) {
            menuList.add(menus.get(key));
        }
        return menuList;
    }

    public Boolean getAvailable() {
        return isAvailable;
    }

    public List<Menu> getMenus() {
        return menuList;
    }

    public String getMessage() {
        return message;
    }

    public Boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(Boolean available) {
        isAvailable = available;
    }

    public void setMenus(List<Menu> menus) {
        this.menuList = menus;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
