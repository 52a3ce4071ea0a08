package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Allowed range of a number or float control-menu input. */
public class RangeValue {
    @SerializedName("min")
    @Expose
    private Number min;
    @SerializedName("max")
    @Expose
    private Number max;

    public Number getMin() {
        return min;
    }

    public Number getMax() {
        return max;
    }
}
