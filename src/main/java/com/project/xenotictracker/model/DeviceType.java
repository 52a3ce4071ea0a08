/*
 * Holds five values that are fixed at construction and exposed through getters only, so an
 * instance never changes after it is built.
 */
package com.project.xenotictracker.model;

public class DeviceType {
    private Integer id;
    private String type;
    private Integer isConnected;
    private String hasDev;
    private String staticTime;

    /**
     * No argument is checked, so any of the five values may be null.
     */
    public DeviceType(Integer id, String type, Integer isConnected, String hasDev, String staticTime) {
        this.id = id;
        this.type = type;
        this.isConnected = isConnected;
        this.hasDev = hasDev;
        this.staticTime = staticTime;
    }

    public String getHasDev() {
        return hasDev;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsConnected() {
        return isConnected;
    }

    public String getStaticTime() {
        return staticTime;
    }

    public String getType() {
        return type;
    }
}
