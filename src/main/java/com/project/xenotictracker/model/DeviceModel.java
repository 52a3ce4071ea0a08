/*
 * Carries device details to and from JSON through Gson, with each field bound to the JSON key
 * named in its @SerializedName. The constructor fills six fields, and the owner, plate and owner
 * phone fields stay null until their setters run. The string constants name device and person
 * types, but nothing in this class checks deviceType against them.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceModel implements Serializable {

    /**
     * Shared type strings; PERSON is the only one without the TYPE_ prefix.
     */
    public static final String TYPE_CAR = "car";
    public static final String TYPE_TRUCK = "truck";
    public static final String TYPE_MOTOR = "motor";
    public static final String TYPE_BUS= "bus";
    public static final String TYPE_TAXI = "taxi";
    public static final String TYPE_OTHER = "other";
    public static final String PERSON = "person";
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("deviceImei")
    @Expose
    private String deviceImei;
    @SerializedName("devicePhone")
    @Expose
    private String devicePhone;
    @SerializedName("deviceOwner")
    @Expose
    private String deviceOwner;
    @SerializedName("deviceColor")
    @Expose
    private String deviceColor;
    @SerializedName("devicePlate")
    @Expose
    private String devicePlate;
    @SerializedName("deviceOwnerPhone")
    @Expose
    private String deviceOwnerPhone;
    @SerializedName("deviceOwnerCellPhone")
    @Expose
    private String deviceOwnerCellPhone;

    /**
     * Leaves deviceOwner, devicePlate, deviceOwnerPhone and deviceOwnerCellPhone null. A default
     * Gson omits null fields when serializing, so those keys are absent from the JSON until they
     * are set.
     */
    public DeviceModel(String userId, String deviceName, String deviceType, String deviceImei, String devicePhone, String deviceColor) {

        this.userId = userId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceImei = deviceImei;
        this.devicePhone = devicePhone;
        this.deviceColor = deviceColor;
    }

    public String getDeviceColor() {
        return deviceColor;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOwner() {
        return deviceOwner;
    }

    public String getDeviceOwnerCellPhone() {
        return deviceOwnerCellPhone;
    }

    public String getDeviceOwnerPhone() {
        return deviceOwnerPhone;
    }

    public String getDevicePhone() {
        return devicePhone;
    }

    public String getDevicePlate() {
        return devicePlate;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeviceColor(String deviceColor) {
        this.deviceColor = deviceColor;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The owner and plate fields can only be filled through these setters or through
     * deserialization.
     */
    public void setDeviceOwner(String deviceOwner) {
        this.deviceOwner = deviceOwner;
    }

    public void setDeviceOwnerCellPhone(String deviceOwnerCellPhone) {
        this.deviceOwnerCellPhone = deviceOwnerCellPhone;
    }

    public void setDeviceOwnerPhone(String deviceOwnerPhone) {
        this.deviceOwnerPhone = deviceOwnerPhone;
    }

    public void setDevicePhone(String devicePhone) {
        this.devicePhone = devicePhone;
    }

    public void setDevicePlate(String devicePlate) {
        this.devicePlate = devicePlate;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
