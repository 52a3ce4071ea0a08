/*
 * Gson-mapped record of one reported position for a device. It holds coordinates, speed, course,
 * raw GPS information, the cell fields mcc, mnc, lac and cellId, a serial number and timestamps.
 * Apart from id and deviceId, every value is kept as the String received, and isCourseOn is the
 * only method that interprets one. Gson can build instances through the no-argument constructor,
 * or code can use the full constructor. toString prints every field.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastLocation implements Serializable {

    /**
     * id and deviceId are boxed, so they are null when missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * speed is stored as text and is not converted here.
     */
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("gpsInformation")
    @Expose
    private String gpsInformation;
    /**
     * course holds the raw string whose leading characters isCourseOn reads as flags.
     */
    @SerializedName("course")
    @Expose
    private String course;
    @SerializedName("mcc")
    @Expose
    private String mcc;
    @SerializedName("mnc")
    @Expose
    private String mnc;
    @SerializedName("lac")
    @Expose
    private String lac;
    @SerializedName("cellId")
    @Expose
    private String cellId;
    @SerializedName("serialNumber")
    @Expose
    private String serialNumber;
    /**
     * date comes from the "date" key and is separate from the created_at and updated_at
     * timestamps.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getCellId() {
        return cellId;
    }

    public String getCourse() {
        return course;
    }

    /**
     * The first two characters of course are flags: both 1, as in "11...", means on; any other,
     * shorter or non-numeric course means off.
     */
    public boolean isCourseOn() {
        // A null course throws a NullPointerException here. Character.digit returns -1 for a
        // non-digit, so "1A" fails the test while "11" passes.
        return course.length() >= 2 && Character.digit(course.charAt(0), 10) == 1 && Character.digit(course.charAt(1), 10) == 1;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDate() {
        return date;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getGpsInformation() {
        return gpsInformation;
    }

    public Integer getId() {
        return id;
    }

    public String getLac() {
        return lac;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSpeed() {
        return speed;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setGpsInformation(String gpsInformation) {
        this.gpsInformation = gpsInformation;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The arguments follow the field order. Most are adjacent Strings, such as latitude and
     * longitude, so swapped arguments still compile.
     */
    public LastLocation(Integer id, Integer deviceId, String latitude, String longitude, String speed,
                        String gpsInformation, String course, String mcc, String mnc,
                        String lac, String cellId, String serialNumber, String date, String createdAt, String updatedAt) {
        this.id = id;
        this.deviceId = deviceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.gpsInformation = gpsInformation;
        this.course = course;
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cellId = cellId;
        this.serialNumber = serialNumber;
        this.date = date;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * A constructor with parameters exists, so Java adds no default one. This explicit one lets
     * code create an empty instance with every field null.
     */
    public LastLocation() {

    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, and null values appear as null.
        return "LastLocation{" +
                "id=" + id +
                ", deviceId=" + deviceId +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", speed='" + speed + '\'' +
                ", gpsInformation='" + gpsInformation + '\'' +
                ", course='" + course + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", lac='" + lac + '\'' +
                ", cellId='" + cellId + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", date='" + date + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
