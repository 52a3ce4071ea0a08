/*
 * Holds one device row built through its constructor, joining display values with an optional
 * DeviceInformation, and exposes plain getters and setters. The static removeRowsOf filters a list
 * of rows in place, matching each row's deviceId against the pkId of the given DeviceInformation
 * objects. Flag accessors use hasX names rather than getX, and hasDev returns a String.
 */
package com.project.xenotictracker.model;

import java.util.Iterator;
import java.util.List;

public class DeviceInfo {

  /**
   * This is the key that removeRowsOf compares with each DeviceInformation pkId.
   */
  private int deviceId;
  private String deviceName;
  private String deviceAcc;
  private String dateUpdate;
  private String timeOffline;
  private String gps;
  private int speed;
  private String color;
  private String deviceModel;
  private String modelName;
  private String hasDev;
  private int connect;
  private DeviceInformation deviceInformation;
  private boolean hasControl;
  private boolean hasSafeArea;

  /** Removes from rows every row whose deviceId is the pkId of one of devices. */
  public static void removeRowsOf(List<DeviceInfo> rows, List<DeviceInformation> devices) {
    // Scans all rows once per device, so the cost is rows times devices. Rows is changed in place
    // and must allow Iterator.remove, or an unmodifiable list throws
    // UnsupportedOperationException. An empty devices list leaves rows untouched.
    for (DeviceInformation device : devices) {
      // A fresh iterator is needed per device because the previous one is exhausted. Removing
      // through the iterator avoids the ConcurrentModificationException that calling list.remove
      // inside the loop would raise.
      Iterator<DeviceInfo> it = rows.iterator();
      while (it.hasNext()) {
        if (it.next().getDeviceId() == device.getPkId())
          it.remove();
      }
    }
  }

  /**
   * Parameter order differs from field order: model_name comes after deviceInformation and is
   * stored in modelName, so positional calls must follow this signature, not the field list.
   */
  public DeviceInfo(int deviceId, String deviceName, String deviceAcc, String dateUpdate, String timeOffline, String gps, int speed, String color, String deviceModel, int connect, DeviceInformation deviceInformation,String model_name, String hasDev, boolean hasControl, boolean hasSafeArea) {
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.deviceAcc = deviceAcc;
    this.dateUpdate = dateUpdate;
    this.timeOffline = timeOffline;
    this.gps = gps;
    this.speed = speed;
    this.color = color;
    this.deviceModel = deviceModel;
    this.connect = connect;
    this.deviceInformation = deviceInformation;
    this.modelName = model_name;
    this.hasDev = hasDev;
    this.hasControl = hasControl;
    this.hasSafeArea = hasSafeArea;

  }

  public String getColor() {
    return color;
  }

  public int getConnect() {
    return connect;
  }

  public String getDateUpdate() {
    return dateUpdate;
  }

  public String getDeviceAcc() {
    return deviceAcc;
  }

  public int getDeviceId() {
    return deviceId;
  }

  public DeviceInformation getDeviceInformation() {
    return deviceInformation;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public String getGps() {
    return gps;
  }

  public int getSpeed() {
    return speed;
  }

  public String getTimeOffline() {
    return timeOffline;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setConnect(int connect) {
    this.connect = connect;
  }

  public void setDateUpdate(String dateUpdate) {
    this.dateUpdate = dateUpdate;
  }

  public void setDeviceAcc(String deviceAcc) {
    this.deviceAcc = deviceAcc;
  }

  public void setDeviceId(int deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceInformation(DeviceInformation deviceInformation) {
    this.deviceInformation = deviceInformation;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setGps(String gps) {
    this.gps = gps;
  }

  public void setSpeed(int speed) {
    this.speed = speed;
  }

  public void setTimeOffline(String timeOffline) {
    this.timeOffline = timeOffline;
  }
  public String getModelName() {
    return modelName;
  }

  public void setModelName(String model_name) {
    this.modelName = model_name;
  }
  /**
   * Returns the raw String value despite the boolean-style name.
   */
  public String hasDev(){
    return hasDev;
  }

  public void setHasDev(String hasDev) {
    this.hasDev = hasDev;
  }

  public boolean hasControl() {
    return hasControl;
  }

  public void setHasControl(boolean hasControl) {

    this.hasControl = hasControl;
  }

  public boolean hasSafeArea() {
    return hasSafeArea;
  }

  public void setHasSafeArea(boolean hasSafeArea) {
    this.hasSafeArea = hasSafeArea;
  }

  @Override
  public String toString() {
    // Lists every field for debugging, with deviceInformation rendered through its own toString,
    // or as null if unset.
    return "DeviceInfo{" +
            "deviceId=" + deviceId +
            ", deviceName='" + deviceName + '\'' +
            ", deviceAcc='" + deviceAcc + '\'' +
            ", dateUpdate='" + dateUpdate + '\'' +
            ", timeOffline='" + timeOffline + '\'' +
            ", gps='" + gps + '\'' +
            ", speed=" + speed +
            ", color='" + color + '\'' +
            ", deviceModel='" + deviceModel + '\'' +
            ", modelName='" + modelName + '\'' +
            ", hasDev='" + hasDev + '\'' +
            ", connect=" + connect +
            "', deviceInformation=" + deviceInformation +
            "', hasControl='" + hasControl +
            "', hasSafeArea='" + hasSafeArea + '\'' +
            '}';
  }
}
