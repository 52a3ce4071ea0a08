/*
 * Serializable pair of a device ID and the ID of that device's last location. The only constructor
 * takes both values, either of which may be null.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class LocationDevices implements Serializable {

    @SerializedName("deviceId")
    private Integer deviceId;

    @SerializedName("lastLocationId")
    private Integer lastLocationId;

    public LocationDevices(Integer deviceId, Integer lastLocationId) {
        this.deviceId = deviceId;
        this.lastLocationId = lastLocationId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getLastLocationId() {
        return lastLocationId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastLocationId(Integer lastLocationId) {
        this.lastLocationId = lastLocationId;
    }

    @Override
    public String toString() {
        // Prints both IDs, and null values appear as null.
        return "LocationDevices{" +
                "deviceId=" + deviceId +
                ", lastLocationId=" + lastLocationId +
                '}';
    }


}
