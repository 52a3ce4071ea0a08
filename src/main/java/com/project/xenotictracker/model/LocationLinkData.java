/*
 * Gson-mapped API reply that wraps a LocationLink under "data", together with a status flag and a
 * map from names to lists of error messages.
 */
package com.project.xenotictracker.model;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationLinkData {

    @SerializedName("data")
    @Expose
    private LocationLink locationLink;

    @SerializedName("status")
    @Expose
    private Boolean status;

    /**
     * The map is public and can also be filled directly. getError reads only its first entry.
     */
    @SerializedName("errors")
    @Expose
    public Map<String,List<String>> errors;

    /**
     * Caches the message found by getError. It is not annotated, so it does not match any JSON
     * key.
     */
    String firstError = "";

    /**
     * Returns the first message of the first key in the map's iteration order. If the map is null
     * or empty, it returns the previously cached message, or "" if there is none.
     */
    public String getError() {
        if (errors != null && !errors.isEmpty()) {
            String firstErrorKey = errors.keySet().iterator().next();
            // An empty message list under that key throws here.
            firstError = errors.get(firstErrorKey).get(0);
        }
        return firstError;
    }

    public LocationLink getLocationLink() {
        return locationLink;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setLocationLink(LocationLink locationLink) {
        this.locationLink = locationLink;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
