/*
 * Gson-mapped record of one geofence tied to a device. @SerializedName binds each field to its
 * JSON key, and @Expose includes it when Gson filters by exposure. The class is Serializable, so
 * instances can also go through Java serialization. Coordinates and timestamps stay as the strings
 * received, and the numeric fields are boxed Integers, so any missing key leaves its field null.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fence implements Serializable{

    /**
     * The fence's own ID, separate from deviceId, which names the device it belongs to.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    @SerializedName("fenceName")
    @Expose
    private String fenceName;
    @SerializedName("mode")
    @Expose
    private String mode;
    /**
     * Longitude and latitude are kept as JSON strings, so callers must parse them before any
     * arithmetic.
     */
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    /**
     * Radius, alarmType and active are Integer rather than int, so unboxing one that came back
     * null throws a NullPointerException.
     */
    @SerializedName("radius")
    @Expose
    private Integer radius;
    @SerializedName("alarmType")
    @Expose
    private Integer alarmType;
    /**
     * active is a numeric field, not a boolean, and is passed through unchanged.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    /**
     * The created_at and updated_at timestamps are stored unparsed.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getActive() {
        return active;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public Integer getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMode() {
        return mode;
    }

    public Integer getRadius() {
        return radius;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
