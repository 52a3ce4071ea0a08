/*
 * ORMLite-mapped news record, which Gson also reads for its id, created_at and newsText keys,
 * together with static helpers that read and write the news table. Each helper uses
 * App.getContext() when given a null context, opens a new DatabaseHelper, works through its news
 * DAO and closes it, so no helper is held between calls. Failures are caught inside the helpers
 * and turned into an empty list, null, -1 or no effect instead of being thrown.
 */
package com.project.xenotictracker.model;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.project.xenotictracker.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.settings.DatabaseHelper;
import com.google.gson.annotations.SerializedName;

public class News implements Serializable {

    /**
     * Local primary key, generated by the database on insert. It is separate from newsId, which
     * comes from the server under "id".
     */
    @DatabaseField(generatedId = true, columnName = "idTable")
    private Integer idTable;

    @DatabaseField(columnName = "id")
    @SerializedName(value = "id")
    private Integer newsId;

    @DatabaseField(columnName = "createdAt")
    @SerializedName(value = "created_at")
    private String createdAt;

    @DatabaseField(columnName = "newsText")
    @SerializedName(value = "newsText")
    private String newsText;

    @DatabaseField(columnName = "subject")
    private String subject;

    /**
     * Delete all rows from the news table
     */
    public static void clear(Context context) {
        if (context == null) context = App.getContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            // clearTable deletes the rows but keeps the table. Any exception is ignored, and the
            // helper is closed in finally either way.
            TableUtils.clearTable(db.getNewsDao().getConnectionSource(), News.class);
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * Return all news
     */
    public static List<News> getAll(Context context) {
        if (context == null) context = App.getContext();
        List<News> news_list = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            news_list = db.getNewsDao().queryForAll();
            db.close();
        } catch (Exception e) {
        }
        // On any failure this is the empty list created above, so callers cannot tell an empty
        // table from a failed read.
        return news_list;
    }

    /**
     * Return the first news with the given id, or null if none is found
     */
    public static News getNews(Context context, Integer idTable) {
        if (context == null) context = App.getContext();
        List<News> notification = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            QueryBuilder<News, Integer> qb = db.getNewsDao().queryBuilder();
            // Matches the "id" column, which holds newsId, so the argument is compared with server
            // ids and not with the generated idTable.
            qb.where().eq("id", idTable);
            notification = qb.query();
            db.close();
            // With no matching row, get(0) throws IndexOutOfBoundsException, which the catch turns
            // into a null return. If several rows share the id, the first one returned is used.
            return notification.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Return news with the specified isRead
     */
    public static List<News> getNotificationWithFlag(Context context, Boolean isRead){
        if (context == null) context = App.getContext();
        List<News> notifications = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            QueryBuilder<News, Integer> qb = db.getNewsDao().queryBuilder();
            qb.where().eq("isRead", isRead);
            notifications = qb.query();
            db.close();
        } catch (Exception e) {
        }
        return notifications;
    }

    /**
     * Insert news into database
     */
    public static int insert(Context context, News news) {
        if (context == null) context = App.getContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            db.getNewsDao().create(news);
            // On success, create writes the generated key into idTable, so the new row's local id
            // is returned; -1 below means the insert failed. The finally block still closes the
            // helper before the value reaches the caller.
            return news.idTable;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return -1;
    }

    /**
     * Inserts a list as one batch through callBatchTasks. createIfNotExists looks up each item by
     * its idTable and inserts it only when no row has that id, and an item whose idTable is null
     * is always inserted. Nothing is returned, and errors are only printed.
     */
    public static void insert(Context context, List<News> news) {
        if (context == null) context = App.getContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            Dao dao = db.getNewsDao();
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (News n: news){
                        dao.createIfNotExists(n);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * The update has no where clause, so it applies to all rows of the news table. Any failure is
     * ignored.
     */
    public static void updateRow(Context context) {
        if (context == null) context = App.getContext();
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            UpdateBuilder<News, Integer> ub = db.getNewsDao().updateBuilder();
            ub.updateColumnValue("isRead",true);
            ub.update();
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the local generated key, not the server id, which getNewsId provides.
     */
    public Integer getId() {
        return idTable;
    }

    public Integer getNewsId() {
        return newsId;
    }

    public String getNewsText() {
        return newsText;
    }

    public String getSubject() {
        return subject;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public void setNewsText(String newsText) {
        this.newsText = newsText;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
