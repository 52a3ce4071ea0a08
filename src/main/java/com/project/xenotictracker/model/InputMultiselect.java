/*
 * Gson-mapped settings for a multi-select input: a searchable flag, min and max bounds, and the
 * list of Asset options. Every field is boxed, so any key missing from the JSON reads back as
 * null.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InputMultiselect {
    @SerializedName("searchable")
    @Expose
    private Boolean searchable;
    /**
     * min and max are stored as received. Nothing in this class checks that min does not exceed
     * max.
     */
    @SerializedName("min")
    @Expose
    private Integer min;
    @SerializedName("max")
    @Expose
    private Integer max;
    @SerializedName("options")
    @Expose
    private List<Asset> options;

    public Integer getMax() {
        return max;
    }

    public Integer getMin() {
        return min;
    }

    public List<Asset> getOptions() {
        return options;
    }

    public Boolean getSearchable() {
        return searchable;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public void setOptions(List<Asset> options) {
        this.options = options;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }
}
