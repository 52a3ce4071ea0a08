/*
 * Represents one recorded position point read by Gson, with coordinates and speed stored as
 * strings. The latitude, longitude and speed getters parse their string on every call, so a bad or
 * missing value only shows up when it is read, as an exception from the parse.
 */
package com.project.xenotictracker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplayModel {
    /**
     * The JSON key created_at is stored as englishDate, next to a separate persianDate string.
     */
    @SerializedName("created_at")
    @Expose
    private String englishDate;
    @SerializedName("gpsInformation")
    @Expose
    private String gpsInfo;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("persianDate")
    @Expose
    private String persianDate;
    @SerializedName("speed")
    @Expose
    private String speed;

    public String getEnglishDate() {
        return englishDate;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Double.parseDouble turns "35.7" into 35.7; a null latitude throws NullPointerException, and
     * non-numeric text throws NumberFormatException.
     */
    public Double getLatitude() {
        return Double.parseDouble(latitude);
    }

    public Double getLongitude() {
        return Double.parseDouble(longitude);
    }

    public String getPersianDate() {
        return persianDate;
    }

    /**
     * Integer.valueOf accepts only whole numbers: "60" gives 60, while "60.5" or null throws
     * NumberFormatException.
     */
    public Integer getSpeed() {
        return Integer.valueOf(speed);
    }


    public void setEnglishDate(String englishDate) {
        this.englishDate = englishDate;
    }

    public void setGpsInfo(String gpsInfo) {
        this.gpsInfo = gpsInfo;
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

    public void setPersianDate(String persianDate) {
        this.persianDate = persianDate;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Prints the raw stored strings, so it still works when the parsing getters would throw.
     */
    @Override
    public String toString() {
        return "ReplayModel{" +
                "id=" + id +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", speed='" + speed + '\'' +
                ", gpsInfo='" + gpsInfo + '\'' +
                ", persianDate='" + persianDate + '\'' +
                ", englishDate='" + englishDate + '\'' +
                '}';
    }
}
