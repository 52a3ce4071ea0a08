/*
 * Stores tracker alarms both as a Gson model of the server's alarm records and as an ORMLite
 * table, and turns an alarm's mode code into a display label. Each static helper opens its own
 * DatabaseHelper, runs one DAO call on the Alarm table and closes the helper; a null context falls
 * back to App.getAppContext(). Errors are caught and dropped or printed, so readers return an
 * empty list and writers do nothing on failure. Rows carry both a local key generated by the
 * database and the server id kept in pkId.
 */
package com.project.xenotictracker.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.settings.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.project.xenotictracker.App;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class Alarm implements Serializable {

    /**
     * Local key generated by the database on insert, stored in the column named id.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int idTable;

    /**
     * Server id: the JSON key id lands here as a String, while clearWithPk and updateDateRow
     * compare this column against an int.
     */
    @DatabaseField(columnName = "pkId")
    @SerializedName("id")
    private String pkId;

    /**
     * Device the alarm belongs to; getAllWithId filters on this column.
     */
    @DatabaseField(columnName = "deviceId")
    @Expose
    private Integer deviceId;

    @DatabaseField(columnName = "latitude")
    @Expose
    private String latitude;

    @DatabaseField(columnName = "longitude")
    @Expose
    private String longitude;

    @DatabaseField(columnName = "speed")
    @Expose
    private String speed;

    @DatabaseField(columnName = "gpsInformation")
    @Expose
    private String gpsInformation;

    @DatabaseField(columnName = "course")
    @Expose
    private String course;

    @DatabaseField(columnName = "mcc")
    @Expose
    private String mcc;

    @DatabaseField(columnName = "mnc")
    @Expose
    private String mnc;

    @DatabaseField(columnName = "lac")
    @Expose
    private String lac;

    @DatabaseField(columnName = "cellId")
    @Expose
    private String cellId;

    @DatabaseField(columnName = "terminalInformation")
    @Expose
    private String terminalInformation;

    @DatabaseField(columnName = "voltageLevel")
    @Expose
    private String voltageLevel;

    @DatabaseField(columnName = "gsmSignal")
    @Expose
    private String gsmSignal;

    /**
     * Raw mode code read by getAlarmMode; there is no plain getter or setter for it.
     */
    @DatabaseField(columnName = "alarmMode")
    @Expose
    private String alarmMode;

    @DatabaseField(columnName = "language")
    @Expose
    private String language;

    @DatabaseField(columnName = "date")
    @Expose
    private String date;

    @DatabaseField(columnName = "serialNumber")
    @Expose
    private String serialNumber;

    /**
     * Column and JSON key both use snake case, unlike the Java field name.
     */
    @DatabaseField(columnName = "created_at")
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @DatabaseField(columnName = "updated_at")
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Removes every alarm row but keeps the table; a failure is ignored and the helper is still
     * closed.
     */
    public static void clear(Context appContext) {

        if (appContext == null) {
            appContext = App.getAppContext();
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(appContext);
        try {
            TableUtils.clearTable(databaseHelper.getAlarmDao().getConnectionSource(), Alarm.class);
        } catch (Exception ignored) {
        }
        databaseHelper.close();
    }

    /**
     * Deletes the rows whose server id equals idAlarm; SQL errors are ignored and the helper is
     * still closed.
     */
    public static void clearWithPk(Context context, Integer idAlarm) {
        if (context == null) {
            context = App.getAppContext();
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            DeleteBuilder<Alarm, Integer> deleteBuilder = databaseHelper.getAlarmDao().deleteBuilder();
            deleteBuilder.where().eq("pkId", idAlarm);
            deleteBuilder.delete();
        } catch (SQLException ignored) {

        }
        databaseHelper.close();
    }

    /**
     * Returns every stored alarm, or an empty list if the query fails.
     */
    public static List<Alarm> getAll(Context appContext) {

        if (appContext == null) {
            appContext = App.getAppContext();
        }
        List<Alarm> list = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(appContext);
        try {
            list = databaseHelper.getAlarmDao().queryForAll();
            databaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Loads one device's alarms, reverses the order the DAO returned them in, and pages them at a
     * fixed split of 5: isFirst asks for the first page, otherwise for the rest. Example: with 8
     * rows isFirst gets indices 0 to 4 and the other call gets 5 to 7; with 3 rows both calls get
     * all 3, and with exactly 5 the second call also gets all 5. The returned sublists are views
     * backed by the loaded list. A failed query yields an empty list.
     */
    public static List<Alarm> getAllWithId(Context context, int deviceId, boolean isFirst) {

        List<Alarm> list = new ArrayList<>();
        if (context == null) {
            context = App.getAppContext();
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {

            Dao<Alarm, Integer> user = databaseHelper.getAlarmDao();
            list = user.queryForEq("deviceId", deviceId);
            QueryBuilder<Alarm, Integer> queryBuilder = user.queryBuilder();
            queryBuilder.orderBy("id", false);
            databaseHelper.close();
            Collections.reverse(list);

            if (isFirst) {
                if (list.size() >= 5) {
                    return list.subList(0, 5);
                }
            } else {
                if (list.size() > 5) {
                    return list.subList(5, list.size());
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Returns alarms whose replyId column is null; an error yields an empty list.
     */
    public static List<Alarm> getListChat(Context appContext) {

        if (appContext == null) {
            appContext = App.getAppContext();
        }
        List<Alarm> list = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(appContext);
        try {

            Dao<Alarm, Integer> user = databaseHelper.getAlarmDao();
            QueryBuilder<Alarm, Integer> queryBuilder = user.queryBuilder();
            list = queryBuilder.where().isNull("replyId").query();
            databaseHelper.close();

        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Returns alarms whose replyId equals the given value; an error yields an empty list.
     */
    public static List<Alarm> getListOfAlarmWithId(Context appContext, Integer replyIdForGet) {

        if (appContext == null) {
            appContext = App.getAppContext();
        }
        List<Alarm> list = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(appContext);
        try {

            Dao<Alarm, Integer> user = databaseHelper.getAlarmDao();
            list = user.queryForEq("replyId", replyIdForGet);
            databaseHelper.close();

        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Inserts the list inside one callBatchTasks call, which lets ORMLite run the loop as a single
     * batch. createIfNotExists decides existence by the id column (idTable), not by pkId. A
     * failure is printed and the helper is still closed.
     */
    public static void insert(Context appContext, List<Alarm> list) {

        if (appContext == null) {
            appContext = App.getAppContext();
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(appContext);
        try {
            final Dao<Alarm, Integer> user = databaseHelper.getAlarmDao();
            user.callBatchTasks((Callable<Void>) () -> {
                for (Alarm l : list) {
                    user.createIfNotExists(l);
                }
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        databaseHelper.close();
    }

    /**
     * Overwrites created_at with the given string for rows whose server id equals idAlarm; errors
     * are ignored.
     */
    public static void updateDateRow(Context context, int idAlarm, String date) {
        if (context == null) {
            context = App.getAppContext();
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            UpdateBuilder<Alarm, Integer> updateBuilder = databaseHelper.getAlarmDao().updateBuilder();
            updateBuilder.where().eq("pkId", idAlarm);
            updateBuilder.updateColumnValue("created_at", date);
            updateBuilder.update();
        } catch (Exception ignored) {

        }
        databaseHelper.close();

    }

    /**
     * Maps the device alarm code to a label. Many codes are accepted with and without a leading
     * zero and in either letter case, so "c", "C", "0c" and "0C" all give the same label. Codes
     * not listed, such as "7", are returned unchanged. alarmMode must not be null, because a
     * switch on a null String throws NullPointerException.
     */
    public String getAlarmMode(Context context) {


        String name;
        switch (alarmMode) {
            case "0":
            case "00":
                name = "عادی";
                break;
            case "C":
            case "c":
            case "0C":
            case "0c":
                name = "هشدار روشن شدن دستگاه";
                break;
            case "10":
                name = "اعلان تعویض سیمکارت";
                break;
            case "A":
            case "a":
            case "0A":
            case "0a":
                name = "ورود به منطقه\u200cی هشدار GPS";
                break;
            case "B":
            case "b":
            case "0B":
            case "0b":
                name = "خروج از منطقه\u200cی هشدار GPS";
                break;
            case "9":
            case "09":
                name = "هشدار جابجایی";
                break;
            case "12":
                name = "هشدار حالت هواپیما";
                break;
            case "13":
                name = "هشدار مجزا سازی دستگاه";
                break;
            case "E":
            case "e":
            case "0E":
            case "0e":
                name = "هشدار کمبود باتری";
                break;
            case "F":
            case "f":
            case "0F":
            case "0f":
                name = "هشدار کمبود باتری پشتیبان";
                break;
            case "11":
                name = "هشدار خاموش شدن دستگاه";
                break;
            case "D":
            case "d":
            case "0D":
            case "0d":
                name = "اولین اعلان تنظیم GPS";
                break;
            case "14":
                name = "هشدار باز بودن درب خودرو";
                break;
            case "FE":
            case "fe":
                name = "هشدار روشن شدن ACC";
                break;
            case "FF":
            case "ff":
                name = "هشدار خاموش شدن ACC";
                break;
            case "4":
            case "04":
                name = "هشدار ورود به محدوده";
                break;
            case "5":
            case "05":
                name = "هشدار خروج از محدوده";
                break;
            case "6":
            case "06":
                name = "هشدار سرعت غیرمجاز";
                break;
            case "1":
            case "01":
                name = "هشدار اضطراری";
                break;
            case "2":
            case "02":
                name = "هشدار قطع برق";
                break;
            case "3":
            case "03":
                name = "هشدار لرزش";
                break;
            case "19":
                name = "هشدار ضعف باتری";
                break;
            case "41":
                name = "خودرو بی صدا شد";
                break;
            case "42":
                name = "جستجو خودرو";
                break;
            case "43":
                name = "درب صندوق باز است";
                break;
            case "3f":
            case "3F":
                name = "دزدگیر غیرفعال شد";
                break;
            case "40":
                name = "دزدگیر فعال شد";
                break;
            default:
                name = alarmMode;
                break;
        }


        return name;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getGpsInformation() {
        return gpsInformation;
    }

    public void setGpsInformation(String gpsInformation) {
        this.gpsInformation = gpsInformation;
    }

    public String getGsmSignal() {
        return gsmSignal;
    }

    public void setGsmSignal(String gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    /**
     * getId and setId read and write pkId, the server id, not the local idTable.
     */
    public String getId() {
        return pkId;
    }

    public void setId(String id) {
        this.pkId = id;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTerminalInformation() {
        return terminalInformation;
    }

    public void setTerminalInformation(String terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getVoltageLevel() {
        return voltageLevel;
    }

    public void setVoltageLevel(String voltageLevel) {
        this.voltageLevel = voltageLevel;
    }

    /**
     * Prints the local key, the server id and every column field.
     */
    @Override
    public String toString() {
        return "Alarm{" +
                "idTabel=" + idTable +
                ", pkId=" + pkId +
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
                ", terminalInformation='" + terminalInformation + '\'' +
                ", voltageLevel='" + voltageLevel + '\'' +
                ", gsmSignal='" + gsmSignal + '\'' +
                ", alarmMode='" + alarmMode + '\'' +
                ", language='" + language + '\'' +
                ", date='" + date + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
