/*
 * Gson-mapped payload that pairs a device ID with the list of its fences.
 */
package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FenceModel {
    @SerializedName("deviceId")
    @Expose
    private int deviceId;
    @SerializedName("fence")
    @Expose
    private List<Fence> fence = null;

    public int getDeviceId() {
        return deviceId;
    }

    public List<Fence> getFence() {
        return fence;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setFence(List<Fence> fence) {
        this.fence = fence;
    }
}
