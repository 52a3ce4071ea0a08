/*
 * Maps one device record from a JSON response through Gson, with each field tied to its JSON key
 * by @SerializedName, including snake_case keys such as model_name, has_fence and has_menu. Every
 * field carries @Expose, so the mapping is the same whether or not the Gson instance filters on
 * that annotation. Accessors read and write the fields directly with no conversion, and toString
 * dumps them all for logging. Fields are declared both above and below the accessors, which Java
 * allows.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Because the class implements Serializable, Java serialization also writes lastLocation, so
 * LastLocation must be serializable too or writing throws NotSerializableException.
 */
public class DeviceInfoResponse implements Serializable {

    /**
     * The capitalized name is only the Java side; the JSON key is model_name, and getModelName
     * reads it.
     */
    @SerializedName("model_name")
    @Expose
    private String ModelName;

    /**
     * Boxed Integer ids stay null when the key is absent, so unboxing getId or getUserId to int
     * would throw NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("deviceModel")
    @Expose
    private String deviceModel;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("deviceImei")
    @Expose
    private String deviceImei;
    @SerializedName("devicePhone")
    @Expose
    private String devicePhone;
    /**
     * carPelak and the owner fields are plain strings taken verbatim from the response.
     */
    @SerializedName("carPelak")
    @Expose
    private String carPelak;
    @SerializedName("carOwner")
    @Expose
    private String carOwner;
    @SerializedName("carOwnerPhone")
    @Expose
    private String carOwnerPhone;
    @SerializedName("carOwnerCellPhone")
    @Expose
    private String carOwnerCellPhone;
    /**
     * Defaults to true. With the implicit no-arg constructor, Gson runs field initializers, so a
     * response lacking has_fence keeps true and only an explicit false clears it.
     */
    @SerializedName("has_fence")
    @Expose
    private boolean hasSafeArea = true;

    public String getCarOwner() {
        return carOwner;
    }

    public String getCarOwnerCellPhone() {
        return carOwnerCellPhone;
    }

    public String getCarOwnerPhone() {
        return carOwnerPhone;
    }

    public String getCarPelak() {
        return carPelak;
    }

    public String getColor() {
        return color;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePhone() {
        return devicePhone;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Returns the boxed isExpire field, which is null when isExpire is absent from the JSON.
     */
    public Boolean getExpire() {
        return isExpire;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFirstConnection() {
        return firstConnection;
    }
    /**
     * Returns the same value as hasDev(); both accessors read the has_dev string.
     */
    public String getHasDev() {
        return hasDev;
    }

    public Integer getId() {
        return id;
    }

    /**
     * The field is primitive, so an absent inFreeSupport key reads as false rather than null.
     */
    public boolean getInFreeSupport() {
        return inFreeSupport;
    }

    /**
     * Returns an Integer, not a boolean: the raw isConnected number from the response, or null
     * when it is missing.
     */
    public Integer getIsConnected() {
        return isConnected;
    }

    public LastLocation getLastLocation() {
        return lastLocation;
    }

    public String getModelName() {
        return ModelName;
    }


    /**
     * Speed arrives as a string here, unlike the int speed held by DeviceInfo.
     */
    public String getSpeed() {
        return speed;
    }

    public String getStaticTime() {
        return staticTime;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * Backed by the has_menu key, which defaults to true in the same way hasSafeArea does.
     */
    public boolean hasControl() {
        return hasControl;
    }

    public String hasDev() {
        return hasDev;
    }

    public boolean hasSafeArea() {
        return hasSafeArea;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public void setCarOwnerCellPhone(String carOwnerCellPhone) {
        this.carOwnerCellPhone = carOwnerCellPhone;
    }

    public void setCarOwnerPhone(String carOwnerPhone) {
        this.carOwnerPhone = carOwnerPhone;
    }

    public void setCarPelak(String carPelak) {
        this.carPelak = carPelak;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePhone(String devicePhone) {
        this.devicePhone = devicePhone;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setExpire(Boolean expire) {
        isExpire = expire;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFirstConnection(String firstConnection) {
        this.firstConnection = firstConnection;
    }

    public void setHasControl(boolean hasControl) {
        this.hasControl = hasControl;
    }

    public void setHasSafeArea(boolean hasSafeArea) {
        this.hasSafeArea = hasSafeArea;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Writes the field read by getInFreeSupport; callers must use this exact spelling.
     */
    public void setInFreeSupoort(boolean inFreeSupport) {
        this.inFreeSupport = inFreeSupport;
    }

    public void setIsConnected(Integer isConnected) {
        this.isConnected = isConnected;
    }

    public void setLastLocation(LastLocation lastLocation) {
        this.lastLocation = lastLocation;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStaticTime(String staticTime) {
        this.staticTime = staticTime;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Connection details are kept as strings exactly as sent, with no parsing into numbers.
     */
    @SerializedName("deviceIp")
    @Expose
    private String deviceIp;
    @SerializedName("devicePort")
    @Expose
    private String devicePort;
    @SerializedName("isConnected")
    @Expose
    private Integer isConnected;
    /**
     * Timestamps such as created_at and updated_at are kept as raw strings; no date parsing
     * happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("staticTime")
    @Expose
    private String staticTime;
    /**
     * Gson maps this nested JSON object into a LastLocation; it stays null when the key is
     * missing.
     */
    @SerializedName("lastLocation")
    @Expose
    private LastLocation lastLocation;
    @SerializedName("isExpire")
    @Expose
    private Boolean isExpire;
    @SerializedName("expireDate")
    @Expose
    private String expireDate;
    @SerializedName("first_connection")
    @Expose
    private String firstConnection;
    @SerializedName("inFreeSupport")
    @Expose
    private boolean inFreeSupport;
    @SerializedName("has_dev")
    @Expose
    private String hasDev;
    @SerializedName("speed")
    @Expose
    private String speed;
    /**
     * The default of true applies only when has_menu is missing; a JSON false or true overwrites
     * it.
     */
    @SerializedName("has_menu")
    @Expose
    private boolean hasControl = true;

    @SerializedName("color")
    @Expose
    private String color;

    @Override
    public String toString() {
        // Builds a single-line debug string of every mapped field, with the nested lastLocation
        // included through its own toString.
        return "DeviceInfoResponse{" +
                "id=" + id +
                ", userId=" + userId +
                ", deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceImei='" + deviceImei + '\'' +
                ", devicePhone='" + devicePhone + '\'' +
                ", carPelak='" + carPelak + '\'' +
                ", carOwner='" + carOwner + '\'' +
                ", carOwnerPhone='" + carOwnerPhone + '\'' +
                ", carOwnerCellPhone='" + carOwnerCellPhone + '\'' +
                ", color='" + color + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", devicePort='" + devicePort + '\'' +
                ", isConnected=" + isConnected +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", staticTime='" + staticTime + '\'' +
                ", lastLocation=" + lastLocation +
                ", isExpire=" + isExpire +
                ", firstConnection='" + firstConnection + '\'' +
                ", inFreeSupport=" + inFreeSupport +
                ", ModelName='" + ModelName + '\'' +
                ", hasDev='" + hasDev + '\'' +
                ", speed='" + speed + '\'' +
                ", hasControl='" + hasControl + '\'' +
                ", hasSafeArea='" + hasSafeArea + '\'' +
                '}';
    }

}
