/*
 * Holds the min and max lengths that Gson reads from the "min" and "max" keys; a missing key
 * leaves its bound null.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Allowed length of a string control-menu input. */
public class RangeDigits {
    @SerializedName("min")
    @Expose
    private Integer min;
    @SerializedName("max")
    @Expose
    private Integer max;

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }
}
