/*
 * Mutable value object that pairs an int alarm id and an alarm name with an int setting, plus a
 * toString that prints all three fields.
 */
package com.project.xenotictracker.model;

public class NotificationTypeModel {

    private int alarmId;
    private String alarm;
    private int setting;

    /**
     * Stores the three values unchecked; no range is enforced on setting or alarmId.
     */
    public NotificationTypeModel(int alarmId, String alarm, int setting) {
        this.alarmId = alarmId;
        this.alarm = alarm;
        this.setting = setting;
    }

    public String getAlarm() {
        return alarm;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public int getSetting() {
        return setting;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setSetting(int setting) {
        this.setting = setting;
    }

    @Override
    public String toString() {
        return "NotificationTypeModel{" +
                ", alarmId=" + alarmId +
                ", alarm='" + alarm + '\'' +
                ", setting=" + setting +
                '}';
    }
}
