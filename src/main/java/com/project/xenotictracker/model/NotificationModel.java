/*
 * ORMLite-mapped notification row holding a string payload and a read flag, with static helpers
 * that work like those in News. Each helper uses App.getContext() for a null context, opens its
 * own DatabaseHelper, goes through the notification DAO, closes the helper, and prints any
 * exception instead of throwing it.
 */
package com.project.xenotictracker.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.project.xenotictracker.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.settings.DatabaseHelper;

public class NotificationModel implements Serializable {

    /**
     * Generated key, stored in the column named "id".
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer idTable;

    @DatabaseField(columnName = "data")
    private String data;

    /**
     * Boxed Boolean. It stays null in objects made by the no-argument constructor unless it is
     * filled from a database row.
     */
    @DatabaseField(columnName = "isRead")
    private Boolean isRead;

    /**
     * Delete all rows from notifications table
     */
    public static void clear(Context context) {
        if (context == null) context = App.getContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            TableUtils.clearTable(db.getNotificationDao().getConnectionSource(), NotificationModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * ORMLite builds objects through a no-argument constructor when it reads rows.
     */
    public NotificationModel() {
    }

    public NotificationModel(Integer idTable, String data) {
        this.idTable = idTable;
        this.data = data;
        // New notifications start unread, so getNotificationWithFlag(context, false) returns them
        // until updateRow runs.
        this.isRead = false;
    }

    /**
     * Return all notifications
     */
    public static List<NotificationModel> getAll(Context context) {
        if (context == null) context = App.getContext();
        List<NotificationModel> orders = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            orders = db.getNotificationDao().queryForAll();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orders;
    }

    /**
     * Return notifications with the specified isRead
     */
    public static List<NotificationModel> getNotificationWithFlag(Context context, Boolean isRead){
        if (context == null) context = App.getContext();
        List<NotificationModel> notifications = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            QueryBuilder<NotificationModel, Integer> qb = db.getNotificationDao().queryBuilder();
            // Pass false for unread rows and true for read ones. On failure, the empty list above
            // is returned.
            qb.where().eq("isRead", isRead);
            notifications = qb.query();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifications;
    }

    /**
     * Insert notification into database
     */
    public static int insert(Context context, NotificationModel notification) {
        if (context == null) context = App.getContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            db.getNotificationDao().create(notification);
            // create sets the generated key into idTable, which is returned here; -1 signals a
            // failed insert.
            return notification.idTable;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return -1;
    }

    /**
     * Marks every row as read, because the update has no where clause.
     */
    public static void updateRow(Context context) {
        if (context == null) context = App.getContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            UpdateBuilder<NotificationModel, Integer> ub = db.getNotificationDao().updateBuilder();
            ub.updateColumnValue("isRead",true);
            ub.update();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
