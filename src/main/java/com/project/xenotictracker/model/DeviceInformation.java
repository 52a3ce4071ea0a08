/*
 * Maps each tracked device to one ORMLite table row and offers static helpers that read, insert,
 * update and delete those rows. Every helper swaps a null Context for the App context, opens its
 * own DatabaseHelper, fetches the DeviceInformation DAO, and catches and prints any failure
 * instead of throwing. Lookups, updates and deletes pick rows by the pkId column, not by the
 * generated idTable key. The isConnected and isSelected values written by updateStatus and
 * updateRow are what the online, offline and selected queries later filter on.
 */
package com.project.xenotictracker.model;

import android.content.Context;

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
import java.util.List;

import app.settings.DatabaseHelper;

public class DeviceInformation implements Serializable{
    /**
     * Primary key the database generates on create; ORMLite writes it back into this field, which
     * is how the single-row insert returns the new id. None of the static queries or updates
     * filter on it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Integer idTable;
    /**
     * Column that every lookup, update and delete below filters on. Its annotation does not make
     * it unique, so each pkId-based update or delete touches every row sharing the value, and the
     * single-row reads return only the first match.
     */
    @DatabaseField(columnName = "pkId")
    private Integer pkId;
    @DatabaseField(columnName = "userId")
    private Integer userId;
    @DatabaseField(columnName = "deviceName")
    private String deviceName;
    @DatabaseField(columnName = "deviceModel")
    private String deviceModel;
    @DatabaseField(columnName = "deviceType")
    private String deviceType;
    @DatabaseField(columnName = "deviceImei")
    private String deviceImei;
    @DatabaseField(columnName = "devicePhone")
    private String devicePhone;
    @DatabaseField(columnName = "carPelak")
    private String carPelak;
    @DatabaseField(columnName = "carOwner")
    private String carOwner;
    @DatabaseField(columnName = "carOwnerPhone")
    private String carOwnerPhone;
    @DatabaseField(columnName = "carOwnerCellPhone")
    private String carOwnerCellPhone;
    @DatabaseField(columnName = "color")
    private String color;
    @DatabaseField(columnName = "expireDate")
    private String expireDate;
    @DatabaseField(columnName = "deviceIp")
    private String deviceIp;
    @DatabaseField(columnName = "devicePort")
    private String devicePort;
    /**
     * Stored as an integer: getAllOfflineDevice matches 0 and getAllOnlineDevice matches 1, so a
     * row holding any other value, or null, appears in neither list.
     */
    @DatabaseField(columnName = "isConnected")
    private Integer isConnected;
    @DatabaseField(columnName = "locationId")
    private Integer locationId;
    @DatabaseField(columnName = "lat")
    private String lat;
    @DatabaseField(columnName = "lng")
    private String lng;
    /**
     * Starts false, so a row built by either constructor stays unselected until updateRow or
     * setSelected changes it; both getAllSelectedDevice overloads match only true.
     */
    @DatabaseField(columnName = "isSelected")
    private Boolean isSelected = false;
    @DatabaseField(columnName = "isExpire")
    private Boolean isExpire;
    @DatabaseField(columnName = "speed")
    private String speed;
    @DatabaseField(columnName = "dateUpdate")
    private String dateUpdate;
    @DatabaseField(columnName = "gps")
    private String gps;
    @DatabaseField(columnName = "acc")
    private String acc;
    @DatabaseField(columnName = "timeOffline")
    private String timeOffline;
    /**
     * This and the other primitive columns default to false or 0 when never set, unlike the
     * nullable wrapper columns above.
     */
    @DatabaseField(columnName = "inFreeSupport")
    private boolean inFreeSupport;
    @DatabaseField(columnName = "modelName")
    private String modelName;
    @DatabaseField(columnName = "hasDev")
    private String hasDev;
    @DatabaseField(columnName = "hasControl")
    private boolean hasControl;
    @DatabaseField(columnName = "hasSafeArea")
    private boolean hasSafeArea;
    /**
     * Changed only through updateAlarmId or setLastAlarmId; neither constructor sets it, so new
     * rows start at 0.
     */
    @DatabaseField(columnName = "lastAlarmId")
    private int lastAlarmId;

    /**
     * ORMLite needs this no-argument constructor to build objects for the rows it reads back.
     */
    public DeviceInformation() {
    }

    /**
     * Fills every persisted field except idTable, isSelected and lastAlarmId, which keep their
     * defaults of null, false and 0 until the row is inserted or later updated.
     */
    public DeviceInformation(Integer pkId, Integer userId, String deviceName, String deviceModel, String deviceType, String deviceImei, String devicePhone, String carPelak, String carOwner, String carOwnerPhone, String carOwnerCellPhone, String color, String expireDate, String deviceIp, String devicePort, Integer isConnected, Integer locationId, String lat, String lng, Boolean isExpire, String speed, String dateUpdate, String gps, String acc, String timeOffline, boolean inFreeSupport,String modelName,String hasDev,boolean hasControl,boolean hasSafeArea) {
        this.pkId = pkId;
        this.userId = userId;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
        this.deviceImei = deviceImei;
        this.devicePhone = devicePhone;
        this.carPelak = carPelak;
        this.carOwner = carOwner;
        this.carOwnerPhone = carOwnerPhone;
        this.carOwnerCellPhone = carOwnerCellPhone;
        this.color = color;
        this.expireDate = expireDate;
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
        this.isConnected = isConnected;
        this.locationId = locationId;
        this.lat = lat;
        this.lng = lng;
        this.isExpire = isExpire;
        this.speed = speed;
        this.dateUpdate = dateUpdate;
        this.gps = gps;
        this.acc = acc;
        this.timeOffline = timeOffline;
        this.inFreeSupport = inFreeSupport;
        this.modelName = modelName;
        this.hasDev = hasDev;
        this.hasControl = hasControl;
        this.hasSafeArea = hasSafeArea;
    }
    /**
     * Empties the whole table but keeps its schema; a failure is printed and ignored, so the
     * caller cannot tell whether any rows were removed.
     */
    public static void clear(Context context){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            // clearTable is given the DAO's connection source together with this class, so it
            // deletes only this entity's rows.
            TableUtils.clearTable(dbHelper.getDeviceInformationDao().getConnectionSource(),DeviceInformation.class);
            dbHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes every row whose pkId equals pk; a pk that matches nothing leaves the table unchanged
     * without any error.
     */
    public static void clearWithPk(Context context,Integer pk){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            DeleteBuilder<DeviceInformation, String> deleteBuilder = dbHelper.getDeviceInformationDao().deleteBuilder();
            deleteBuilder.where().eq("pkId",pk);
            deleteBuilder.delete();
            dbHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row. The list starts out empty, so a failed query hands back an empty list
     * rather than null.
     */
    public static List<DeviceInformation> getAll(Context context){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        List<DeviceInformation> result = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            result = dbHelper.getDeviceInformationDao().queryForAll();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Rows whose isConnected is 0, as written by updateStatus; the result is empty when nothing
     * matches or the query fails.
     */
    public static List<DeviceInformation> getAllOfflineDevice(Context context){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        List<DeviceInformation> result = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
             result = dbHelper.getDeviceInformationDao().queryForEq("isConnected",0);
             dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Rows whose isConnected is 1; together with the offline query this splits only rows holding 0
     * or 1.
     */
    public static List<DeviceInformation> getAllOnlineDevice(Context context){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        List<DeviceInformation> result = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            result = dbHelper.getDeviceInformationDao().queryForEq("isConnected",1);
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Rows whose isSelected is true, as set through updateRow or setSelected; the result is empty
     * when nothing matches or the query fails.
     */
    public static List<DeviceInformation> getAllSelectedDevice(Context context){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        List<DeviceInformation> result = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            result = dbHelper.getDeviceInformationDao().queryForEq("isSelected",true);
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Looks the device up by pkId, not by the generated idTable. When nothing matches, get(0) on
     * the empty list throws IndexOutOfBoundsException, which the catch prints before null is
     * returned; with several matches only the first is returned.
     */
    public static DeviceInformation getDeviceWithId(Context context,Integer id){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        List<DeviceInformation> result = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {

            result = dbHelper.getDeviceInformationDao().queryBuilder().where().eq("pkId",id).query();
            dbHelper.close();
            // The helper is closed before indexing, so an empty result still leaves it closed.
            return result.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first row whose deviceImei column equals the given number, passed as text like
     * the column (a fifteen-digit IMEI does not fit an Integer); on no match or on error it returns
     * null, the same way getDeviceWithId does.
     */
    public static DeviceInformation getDeviceWithSerialNumber(Context context,String serialNumber){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        List<DeviceInformation> result = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {

            result = dbHelper.getDeviceInformationDao().queryBuilder().where().eq("deviceImei",serialNumber).query();
            dbHelper.close();
            return result.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Creates one row and returns the id the database assigned, read back from row.idTable. For
     * example, if the table's next generated id is 7, row.idTable becomes 7 and 7 is returned. Any
     * exception leaves the result at -1.
     */
    public static int insert(Context context, DeviceInformation row){
        int id = -1;
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
             dbHelper.getDeviceInformationDao().create(row);
             id = row.idTable;
             dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Inserts a list of rows inside one callBatchTasks call, so the creates run as a single batch
     * rather than one by one. createIfNotExists first looks each row up by its idTable: a row with
     * no idTable is always created, and a row whose idTable already exists is skipped. An empty
     * list runs the batch with no writes.
     */
    public static void insert(Context context, List<DeviceInformation> row){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            // The DAO is held in a local variable so the batch lambda below can use it.
            Dao<DeviceInformation, String> dao = dbHelper.getDeviceInformationDao();
            // insert all rows in one batch
            dao.callBatchTasks(() -> {
                for (DeviceInformation item : row) {
                    // An exception from any row leaves the loop and reaches the outer catch, so
                    // the rows after the failing one are not attempted.
                    dao.createIfNotExists(item);
                }
                return null;
            });
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets lastAlarmId to alarmId on every row whose pkId matches; rows with other pkIds are
     * untouched, and a pkId with no row changes nothing.
     */
    public static void updateAlarmId(Context context,String alarmId, int pkId){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
             UpdateBuilder<DeviceInformation, String> updateBuilder = dbHelper.getDeviceInformationDao().updateBuilder();
             updateBuilder.where().eq("pkId",pkId);
             updateBuilder.updateColumnValue("lastAlarmId",alarmId);
             updateBuilder.update();
             dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites eight descriptive columns of the rows with this pkId in a single UPDATE. Every
     * listed column is written as passed, none is skipped, and the columns not listed keep their
     * values.
     */
    public static void updateDevice(Context context,int pkId,String name,String deviceType,String devicePhoneNumber,String color,String carPelak,String carOwner,String carOwnerPhone,String carOwnerCellPhone){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {

             UpdateBuilder<DeviceInformation, String> updateBuilder = dbHelper.getDeviceInformationDao().updateBuilder();
             updateBuilder.where().eq("pkId",pkId);
             updateBuilder.updateColumnValue("deviceName",name);
             updateBuilder.updateColumnValue("deviceType",deviceType);
             updateBuilder.updateColumnValue("devicePhone",devicePhoneNumber);
             updateBuilder.updateColumnValue("color",color);
             updateBuilder.updateColumnValue("carPelak",carPelak);
             updateBuilder.updateColumnValue("carOwner",carOwner);
             updateBuilder.updateColumnValue("carOwnerPhone",carOwnerPhone);
             updateBuilder.updateColumnValue("carOwnerCellPhone",carOwnerCellPhone);
             // The returned count of changed rows is not checked, so a pkId with no row gives no
             // signal to the caller.
             updateBuilder.update();
             dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a new locationId and coordinates for the rows with this pkId; lat and lng are written
     * as the strings passed, with no parsing.
     */
    public static void updateLocationId(Context context,int locationId, int pkId,String lat,String lng){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            UpdateBuilder<DeviceInformation, String> updateBuilder = dbHelper.getDeviceInformationDao().updateBuilder();
            updateBuilder.where().eq("pkId",pkId);
            updateBuilder.updateColumnValue("locationId",locationId);
            updateBuilder.updateColumnValue("lat",lat);
            updateBuilder.updateColumnValue("lng",lng);
            updateBuilder.update();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isSelected for the rows with this pkId, which decides whether they show up in both
     * getAllSelectedDevice overloads.
     */
    public static void updateRow(Context context,Boolean isSelected, int pkId){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            UpdateBuilder<DeviceInformation, String> updateBuilder = dbHelper.getDeviceInformationDao().updateBuilder();
            updateBuilder.where().eq("pkId",pkId);
            updateBuilder.updateColumnValue("isSelected",isSelected);
            updateBuilder.update();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes isConnected for the rows with this pkId; only the values 0 and 1 are later picked up
     * by the offline and online queries.
     */
    public static void updateStatus(Context context,int isConnected, int pkId){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
             UpdateBuilder<DeviceInformation, String> updateBuilder = dbHelper.getDeviceInformationDao().updateBuilder();
             updateBuilder.where().eq("pkId",pkId);
             updateBuilder.updateColumnValue("isConnected",isConnected);
             updateBuilder.update();
             dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the device with this pkId only if it is also selected, because the two conditions
     * are joined with AND. An unselected or missing device gives an empty result, and get(0) then
     * throws, which leads to null as in getDeviceWithId.
     */
    public static DeviceInformation getAllSelectedDevice(Context context,Integer pkId){
        if (context == null)
            context = App.getAppContext(); // don't throw java.lang.NullPointerException...
        List<DeviceInformation> result = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {

            QueryBuilder<DeviceInformation, String> qb = dbHelper.getDeviceInformationDao().queryBuilder();

            qb.where().eq("isSelected",true).and().eq("pkId",pkId);
            result = qb.query();
            dbHelper.close();
            return result.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getAcc() {
        return acc;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getCarOwnerCellPhone() {
        return carOwnerCellPhone;
    }

    public String getCarOwnerPhone() {
        return carOwnerPhone;
    }

    public String getCarPelak() {
        return carPelak;
    }

    public String getColor() {
        return color;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePhone() {
        return devicePhone;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Returns the isExpire column, which is a Boolean wrapper and so may be null when it was never
     * set.
     */
    public Boolean getExpire() {
        return isExpire;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getGps() {
        return gps;
    }

    public Integer getIdTable() {
        return idTable;
    }

    public boolean getInFreeSupport() {
        return inFreeSupport;
    }

    public Integer getIsConnected() {
        return isConnected;
    }

    public int getLastAlarmId() {
        return lastAlarmId;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * Unboxes the Integer pkId into an int, so pkId must be set before this is called.
     */
    public int getPkId() {
        return pkId;
    }

    /**
     * Returns the isSelected column, which is false unless it was changed.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimeOffline() {
        return timeOffline;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * These three accessors drop the get prefix; hasDev returns the stored String rather than a
     * boolean.
     */
    public boolean hasControl(){
        return this.hasControl;
    }

    public String hasDev() {
        return hasDev;
    }

    public boolean hasSafeArea() {
        return hasSafeArea;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public void setCarOwnerCellPhone(String carOwnerCellPhone) {
        this.carOwnerCellPhone = carOwnerCellPhone;
    }

    public void setCarOwnerPhone(String carOwnerPhone) {
        this.carOwnerPhone = carOwnerPhone;
    }

    public void setCarPelak(String carPelak) {
        this.carPelak = carPelak;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePhone(String devicePhone) {
        this.devicePhone = devicePhone;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setExpire(Boolean expire) {
        isExpire = expire;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setHasControl(boolean hasControl) {
        this.hasControl = hasControl;
    }

    public void setHasDev(String hasDev) {
        this.hasDev = hasDev;
    }

    public void setHasSafeArea(boolean hasSafeArea) {
        this.hasSafeArea = hasSafeArea;
    }

    /**
     * The value set here is what createIfNotExists checks in the list insert when it decides
     * whether the row already exists.
     */
    public void setIdTable(Integer idTable) {
        this.idTable = idTable;
    }

    public void setInFreeSupport(boolean inFreeSupport) {
        this.inFreeSupport = inFreeSupport;
    }

    public void setIsConnected(Integer isConnected) {
        this.isConnected = isConnected;
    }

    public void setLastAlarmId(int lastAlarmId) {
        this.lastAlarmId = lastAlarmId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPkId(Integer pkId) {
        this.pkId = pkId;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTimeOffline(String timeOffline) {
        this.timeOffline = timeOffline;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Lists every persisted field from the object's current state, not from the database, with
     * string values wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "DeviceInformation{" +
                "idTable=" + idTable +
                ", pkId=" + pkId +
                ", userId=" + userId +
                ", deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceImei='" + deviceImei + '\'' +
                ", devicePhone='" + devicePhone + '\'' +
                ", carPelak='" + carPelak + '\'' +
                ", carOwner='" + carOwner + '\'' +
                ", carOwnerPhone='" + carOwnerPhone + '\'' +
                ", carOwnerCellPhone='" + carOwnerCellPhone + '\'' +
                ", color='" + color + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", devicePort='" + devicePort + '\'' +
                ", isConnected=" + isConnected +
                ", locationId=" + locationId +
                ", lastAlarmId=" + lastAlarmId +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", isSelected=" + isSelected +
                ", isExpire=" + isExpire +
                ", timeOffline='" + timeOffline + '\'' +
                ", dateUpdate='" + dateUpdate + '\'' +
                ", gps='" + gps + '\'' +
                ", speed='" + speed + '\'' +
                ", acc='" + acc + '\'' +
                ", inFreeSupport=" + inFreeSupport +
                ", hasDev='" + hasDev + '\'' +
                ", modelName='" + modelName + '\'' +
                ", hasControl='" + hasControl + '\'' +
                ", hasSafeArea='" + hasSafeArea + '\'' +
                '}';
    }
}
