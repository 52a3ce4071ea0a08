/*
 * Gson fills this holder from the version check answer. The status is kept as a string, so the
 * "100" test is a string comparison, not a number comparison.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

/** Version check answer; status "100" means an update is out. */
public class UpdateModel {
    @SerializedName("status")
    private String status;
    @SerializedName("url")
    private String url;
    @SerializedName("whatsNew")
    private String whatsNew;
    /**
     * Boxed Boolean, so a missing "force" key leaves null rather than false; check for null before
     * unboxing.
     */
    @SerializedName("force")
    private Boolean force;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public Boolean getForce() {
        return force;
    }
}
