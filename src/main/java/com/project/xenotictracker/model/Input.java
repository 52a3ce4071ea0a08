/*
 * Gson-mapped definition of one form parameter: its name, required flag, type, variable name,
 * default and shape, plus optional blocks that configure dropdown, multiselect, number, string and
 * float inputs. Several fields read JSON keys different from their names. list reads "dropdown",
 * checkboxes reads "multiselect", range reads "number", rangeDigits reads "string", and rangeFloat
 * reads "float". range and rangeFloat share the RangeValue type.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Input {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * required is a Boolean, so it is null when the key is missing. Unboxing getRequired() in a
     * condition then throws.
     */
    @SerializedName("required")
    @Expose
    private Boolean required;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("var")
    @Expose
    private String var;
    /**
     * "default" is a Java keyword, so the JSON key needs a field with a different name.
     */
    @SerializedName("default")
    @Expose
    private String defaultValue;
    @SerializedName("shape")
    @Expose
    private String shape;
    /**
     * Each optional block below stays null when its key is absent from the JSON.
     */
    @SerializedName("dropdown")
    @Expose
    private List<Asset> list;
    @SerializedName("multiselect")
    @Expose
    private InputMultiselect checkboxes;
    @SerializedName("number")
    @Expose
    private RangeValue range;
    @SerializedName("string")
    @Expose
    private RangeDigits rangeDigits;
    @SerializedName("float")
    @Expose
    private RangeValue rangeFloat;

    public InputMultiselect getCheckboxes() {
        return checkboxes;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<Asset> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public RangeValue getRange() {
        return range;
    }

    public RangeDigits getRangeDigits() {
        return rangeDigits;
    }

    public RangeValue getRangeFloat() {
        return rangeFloat;
    }

    public Boolean getRequired() {
        return required;
    }

    public String getShape() {
        return shape;
    }

    public String getType() {
        return type;
    }

    public String getVar() {
        return var;
    }

    public void setCheckboxes(InputMultiselect checkboxes) {
        this.checkboxes = checkboxes;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setList(List<Asset> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRange(RangeValue range) {
        this.range = range;
    }

    public void setRangeDigits(RangeDigits rangeDigits) {
        this.rangeDigits = rangeDigits;
    }

    public void setRangeFloat(RangeValue rangeFloat) {
        this.rangeFloat = rangeFloat;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVar(String var) {
        this.var = var;
    }
}
