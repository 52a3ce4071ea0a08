/*
 * Opens the SQLite database through ORMLite, creating six entity tables on first open and, when
 * the version rises, adding any DeviceInformation columns that older schemas lack. Each get...Dao
 * method builds its ORMLite DAO on the first call and caches it in a field, so later calls return
 * the same object. Upgrade steps check for a column with hasColumn before running ALTER TABLE, so
 * they can run on a database that already has some of the columns.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.project.xenotictracker.model.Alarm;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.News;
import com.project.xenotictracker.model.NotificationModel;
import com.project.xenotictracker.model.Ticket;
import com.project.xenotictracker.model.UserInfoModel;

import java.sql.SQLException;

/**
 * Database helper class used to manage the creation and upgrading of the database. This class also
 * provides the DAOs used by the other classes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "gtcgps2.db";
    /**
     * Raising this number makes the helper call onUpgrade with the stored version as oldVersion; a
     * new schema step belongs in onUpgrade as another oldVersion check for the new number.
     */
    private static final int DATABASE_VERSION = 5;

    private Dao userInfoDao;
    private Dao deviceInformationDao;
    private Dao ticketDao;
    private Dao notificationDao;
    private Dao alarmDao;
    private Dao newsDao;
    private Context context;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String col){
        Cursor cur = null;
        try{
            cur = db.rawQuery("PRAGMA table_info(" + table+")", null);
            while(cur.moveToNext()){
                if(col.equalsIgnoreCase(cur.getString(cur.getColumnIndexOrThrow("name")))){
                    return true;
                }
            }
            return false;
        }finally{
            if(cur != null){
                cur.close();
            }
        }
    }

    public Dao getAlarmDao() throws SQLException {
        // The field stays null only until the first successful getDao call; after that every call
        // returns the stored DAO, and each getter here follows the same pattern.
        if (alarmDao == null) {
            alarmDao = getDao(Alarm.class);
        }
        return alarmDao;
    }

    public Dao getDeviceInformationDao() throws SQLException {
        if (deviceInformationDao == null) {
            deviceInformationDao = getDao(DeviceInformation.class);
        }
        return deviceInformationDao;
    }

    public Dao getNewsDao() throws SQLException {
        if (newsDao == null) {
            newsDao = getDao(News.class);
        }
        return newsDao;
    }

    public Dao getNotificationDao() throws SQLException {
        if (notificationDao == null) {
            notificationDao = getDao(NotificationModel.class);
        }
        return notificationDao;
    }

    public Dao getTicketDao() throws SQLException {
        if (ticketDao == null) {
            ticketDao = getDao(Ticket.class);
        }
        return ticketDao;
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // An exception from any createTable ends the block there, so the tables after it are not
        // created. The error is only printed and onCreate returns normally.
        try {
            TableUtils.createTable(connectionSource, UserInfoModel.class);
            TableUtils.createTable(connectionSource, DeviceInformation.class);
            TableUtils.createTable(connectionSource, Ticket.class);
            TableUtils.createTable(connectionSource, NotificationModel.class);
            TableUtils.createTable(connectionSource, Alarm.class);
            TableUtils.createTable(connectionSource, News.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {


        try {
            // The version checks are separate ifs, not else-ifs, so the steps add up. A database
            // at version 2 gets all five columns, while one at version 4 gets only hasControl and
            // hasSafeArea.
            if (oldVersion < 3) {
                // The hasColumn guard keeps each ALTER from failing with a duplicate column when
                // that column is already there.
                if (!hasColumn(database, "DeviceInformation", "inFreeSupport")) {
                    database.execSQL("ALTER TABLE DeviceInformation ADD COLUMN inFreeSupport INTEGER DEFAULT 0");
                }
            }
            if (oldVersion < 4) {
                if (!hasColumn(database, "DeviceInformation", "modelName")) {
                    database.execSQL("ALTER TABLE DeviceInformation ADD COLUMN modelName TEXT DEFAULT ''");
                }

                if (!hasColumn(database, "DeviceInformation", "hasDev")) {
                    database.execSQL("ALTER TABLE DeviceInformation ADD COLUMN hasDev TEXT DEFAULT ''");
                }
            }
            if (oldVersion < 5) {
                if (!hasColumn(database, "DeviceInformation", "hasControl")) {
                    database.execSQL("ALTER TABLE DeviceInformation ADD COLUMN hasControl TEXT DEFAULT ''");
                }

                if (!hasColumn(database, "DeviceInformation", "hasSafeArea")) {
                    database.execSQL("ALTER TABLE DeviceInformation ADD COLUMN hasSafeArea TEXT DEFAULT ''");
                }
            }

        } catch (Exception e) {
            // Any failure, including an ALTER on a table that does not exist, is rethrown
            // unchecked, so opening the database fails instead of going on with a partly upgraded
            // schema.
            throw new RuntimeException(e);
        }
    }


    public Dao getUserInfoDao() throws SQLException {
        if (userInfoDao == null) {
            userInfoDao = getDao(UserInfoModel.class);
        }
        return userInfoDao;
    }
}
