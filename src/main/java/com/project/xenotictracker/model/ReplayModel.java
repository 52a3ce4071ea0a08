package com.project.xenotictracker.model;

import l8.a_2;
import l8.c_2;

/**
 * Coordinates and speed are stored as Strings, and each getter parses its value on every call.
 */
public class ReplayModel {
    @c_2("created_at")
    @a_2
    private String englishDate;
    @c_2("gpsInformation")
    @a_2
    private String gpsInfo;
    @c_2("id")
    @a_2
    private Integer id;
    @c_2("latitude")
    @a_2
    private String latitude;
    @c_2("longitude")
    @a_2
    private String longitude;
    @c_2("persianDate")
    @a_2
    private String persianDate;
    @c_2("speed")
    @a_2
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
     * Double.parseDouble throws NumberFormatException for non-numeric text and
     * NullPointerException when latitude is null.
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
     * Integer.valueOf accepts only whole-number text, so "12.5" throws NumberFormatException.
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
