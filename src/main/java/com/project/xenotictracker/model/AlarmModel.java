/*
 * Gson model for a device's alarm response: the device id, its alarms and a total from the server.
 * alarms starts as an empty list, so getAlarm returns a list rather than null when the JSON has no
 * alarms key.
 */
package com.project.xenotictracker.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlarmModel {


    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;

    @SerializedName("alarms")
    @Expose
    private List<Alarm> alarms = new ArrayList<>();

    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * The accessor names are singular while the JSON key is alarms.
     */
    public List<Alarm> getAlarm() {
        return alarms;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getTotal() {
        return total;
    }

    public void setAlarm(List<Alarm> alarms) {
        this.alarms = alarms;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "AlarmModel{" +
                "deviceId=" + deviceId +
                ", alarms=" + alarms +
                ", total=" + total +
                '}';
    }
}
