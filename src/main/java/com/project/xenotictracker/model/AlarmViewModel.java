/*
 * Pairs a device id with a last-alarm id; both public fields are set by the constructor and may be
 * null.
 */
package com.project.xenotictracker.model;

public class AlarmViewModel {
    public Integer deviceId;
    public Integer lastAlarmId;

    public AlarmViewModel(Integer deviceId, Integer lastAlarmId) {

        this.deviceId = deviceId;
        this.lastAlarmId = lastAlarmId;

    }
}
