/*
 * Holds a device ID and the list of LastLocation points reported for it. It is Serializable, and
 * toString prints both fields.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetLocationResponse implements Serializable {

    /**
     * deviceId here is a String, while LastLocation stores its deviceId as an Integer.
     */
    @SerializedName("deviceId")
    private String deviceId;

    private List<LastLocation> location;

    public String getDeviceId() {
        return deviceId;
    }

    public List<LastLocation> getLocation() {
        return location;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocation(List<LastLocation> location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "GetLocationResponse{" +
                "deviceId='" + deviceId + '\'' +
                ", location=" + location +
                '}';
    }
}
