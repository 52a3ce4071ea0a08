/*
 * Wraps a list of NotificationTypeModel entries. The constructor and the setter replace the list
 * reference, so the empty list from the field initializer is discarded at once, and a null
 * argument leaves the field null.
 */
package com.project.xenotictracker.model;

import java.util.ArrayList;
import java.util.List;

public class NotificationAlarmSettings {
    List<NotificationTypeModel> notificationTypeModelList = new ArrayList<>();

    public NotificationAlarmSettings(List<NotificationTypeModel> notificationTypeModelList) {
        this.notificationTypeModelList = notificationTypeModelList;
    }

    public List<NotificationTypeModel> getNotificationTypeModelList() {
        return notificationTypeModelList;
    }

    public void setNotificationTypeModelList(List<NotificationTypeModel> notificationTypeModelList) {
        this.notificationTypeModelList = notificationTypeModelList;
    }
}
