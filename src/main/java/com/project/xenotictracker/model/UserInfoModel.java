/*
 * Gson fills this model from the login answer, and ORMLite stores it through the DAO from
 * DatabaseHelper. The static helpers read, upsert and empty the userinfomodel table. Each opens
 * its own DatabaseHelper for the one call. Each falls back to the application context when given
 * null, and each prints an exception instead of throwing it.
 */
package com.project.xenotictracker.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.TableUtils;
import com.project.xenotictracker.App;

import java.io.Serializable;
import java.util.List;

import app.settings.DatabaseHelper;

/**
 * The signed-in user (login answer "userInfo"), kept as the single row of the userinfomodel table.
 */
public class UserInfoModel implements Serializable {

    /**
     * The table key: rows are matched by pkId on insert.
     */
    @DatabaseField(columnName = "pkId", id = true)
    @SerializedName("pkId")
    private Integer pkId;
    @DatabaseField(columnName = "firstName")
    @SerializedName("firstName")
    private String firstName;
    @DatabaseField(columnName = "lastName")
    @SerializedName("lastName")
    private String lastName;
    @DatabaseField(columnName = "email")
    @SerializedName("email")
    private String email;
    @DatabaseField(columnName = "cellPhone")
    @SerializedName("cellPhone")
    private String cellPhone;

    /**
     * No-argument constructor so that ORMLite and Gson can create instances before filling the
     * fields.
     */
    public UserInfoModel() {
    }

    public UserInfoModel(Integer pkId, String firstName, String lastName, String email, String cellPhone) {
        this.pkId = pkId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.cellPhone = cellPhone;
    }

    /** Stored users, or null when none is stored. */
    public static List<UserInfoModel> getAll(Context context) {
        // A null context is replaced by the application context, so these helpers can run where no
        // screen is at hand.
        if (context == null) context = App.getAppContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            List<UserInfoModel> list = db.getUserInfoDao().queryForAll();
            db.close();
            // An empty table returns null instead of an empty list, so callers test for null
            // rather than isEmpty.
            return list.isEmpty() ? null : list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the query or the DAO throws; that failure also gives null, the same as
        // an empty table.
        return null;
    }

    public static void insert(Context context, UserInfoModel user) {
        if (context == null) context = App.getAppContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            // createOrUpdate keys on pkId: saving a user whose pkId is already stored overwrites
            // that row instead of adding a second one.
            db.getUserInfoDao().createOrUpdate(user);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear(Context context) {
        if (context == null) context = App.getAppContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            // Deletes every row but keeps the table, so a later insert needs no table creation.
            TableUtils.clearTable(db.getUserInfoDao().getConnectionSource(), UserInfoModel.class);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Integer getPkId() {
        return pkId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCellPhone() {
        return cellPhone;
    }
}
