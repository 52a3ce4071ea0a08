/*
 * Gson-mapped description of a form: a name, a menu description, a target URL and the list of
 * Input parameter definitions.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Form {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Three field names differ from their JSON keys: description reads "menu_description",
     * endPoint reads "url", and inputs reads "params".
     */
    @SerializedName("menu_description")
    @Expose
    private String description;
    @SerializedName("url")
    @Expose
    private String endPoint;
    /**
     * Null when the "params" key is absent. Callers iterating over it must check for that.
     */
    @SerializedName("params")
    @Expose
    private List<Input> inputs;

    public String getDescription() {
        return description;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public List<Input> getInputs() {
        return inputs;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setInputs(List<Input> inputs) {
        this.inputs = inputs;
    }

    public void setName(String name) {
        this.name = name;
    }
}
