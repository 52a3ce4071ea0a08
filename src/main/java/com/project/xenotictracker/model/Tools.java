/*
 * Gson reads the device tool list answer into this holder: two flags, a phone string and the tool
 * list. A missing boolean key leaves its flag false, because both flags are primitives.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** What the remote sheet may offer for a device. */
public class Tools {
    @SerializedName("hasDev")
    private boolean hasDev;
    @SerializedName("hasVoiceCall")
    private boolean hasVoiceCall;
    @SerializedName("phone")
    private String phone;
    @SerializedName("toolArray")
    private List<Tool> toolArray;

    public boolean hasDev() {
        return hasDev;
    }

    public boolean hasVoiceCall() {
        return hasVoiceCall;
    }

    public String getPhone() {
        return phone;
    }

    public List<Tool> getToolArray() {
        return toolArray;
    }
}
