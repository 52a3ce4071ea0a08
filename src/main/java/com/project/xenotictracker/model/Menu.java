/*
 * Gson-mapped description of one menu entry: a name, a numeric id, a base URL, a description and a
 * list of Form sub-menus. isEmpty decides whether the entry has enough data to be used.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Menu {
    @SerializedName(value = "name")
    @Expose
    private String name;

    @SerializedName(value = "id")
    @Expose
    private Integer id;

    /**
     * Bound to the JSON key "base_url", although the field is named endPoint.
     */
    @SerializedName(value = "base_url")
    @Expose
    private String endPoint;

    @SerializedName(value = "main_description")
    @Expose
    private String description;

    @SerializedName(value = "sub_menus")
    @Expose
    private List<Form> forms;

    public String getDescription() {
        return description;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public List<Form> getForms() {
        return forms;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns true when any of id, endPoint or name is missing, meaning id is null or 0, or either
     * string is null or "". For example, id 7 with endPoint "x" and name "" gives true. Neither
     * description nor forms is checked.
     */
    public boolean isEmpty(){
        if((id == null || id == 0) || ((endPoint == null || endPoint.isEmpty()) || (name == null || name.isEmpty())))
            return true;
        else
            return false;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setForms(List<Form> forms) {
        this.forms = forms;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
