/*
 * Stores support ticket messages in a local table through ORMLite and also serves as the Gson
 * target for the same messages. Each static method falls back to App.getContext() when given a
 * null Context, opens a new DatabaseHelper, works through its ticket Dao and closes the helper
 * afterwards. Errors are swallowed or printed rather than thrown, so callers get an empty list, -1
 * or an unchanged table. Queries select rows by a null replyId or by a given replyId, while
 * updates and deletes match on pkId, the server id.
 */
package com.project.xenotictracker.model;

import android.content.Context;

import app.settings.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.project.xenotictracker.App;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Ticket implements Serializable {
    /**
     * Local key generated by the database; ORMLite writes it back into the object after create,
     * and insert returns it. Its column is named id, while the JSON id goes to pkId.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer idTable;
    /**
     * Server id read from the JSON key id. No unique constraint is declared, so updates and
     * deletes by pkId affect every row that shares the value.
     */
    @SerializedName("id")
    @DatabaseField(columnName = "pkId")
    private Integer pkId;
    @SerializedName("replyId")
    @DatabaseField(columnName = "replyId")
    private Integer replyId;
    @SerializedName("sender")
    @DatabaseField(columnName = "sender")
    private Integer sender;
    @SerializedName("receipt")
    @DatabaseField(columnName = "receipt")
    private Integer receipt;
    @SerializedName("replyFromAdmin")
    private Integer replyFromAdmin;
    @SerializedName("subject")
    @DatabaseField(columnName = "subject")
    private String subject;
    @SerializedName("message")
    @DatabaseField(columnName = "message")
    private String message;
    @SerializedName("priority")
    @DatabaseField(columnName = "priority")
    private String priority;
    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;
    @SerializedName("updated_at")
    @DatabaseField(columnName = "updated_at")
    private String updatedAt;
    @SerializedName("isSupport")
    @DatabaseField(columnName = "isSupport")
    private Integer isSupport;

    public static void clear(Context context) {
        final Context ctx = context == null ? App.getContext() : context;
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        try {
            // clearTable removes every row but keeps the table; any error is ignored, and the
            // helper is closed in finally either way.
            TableUtils.clearTable(dbHelper.getTicketDao().getConnectionSource(), Ticket.class);
        } catch (Exception e) {

        } finally {
            dbHelper.close();
        }
    }

    public static void clearWithPk(Context context, Integer pk) {
        Context ctx = (context == null) ? App.getContext() : context;
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        try {
            DeleteBuilder<Ticket, Integer> deleteBuilder = dbHelper.getTicketDao().deleteBuilder();
            // Deletes every row with this pkId, so duplicate rows for the same server id are
            // removed together.
            deleteBuilder.where().eq("pkId", pk);
            deleteBuilder.delete();
        } catch (SQLException ignored) {

        } finally {
            dbHelper.close();
        }
    }

    public static List<Ticket> getAll(Context context) {
        final Context ctx = context == null ? App.getContext() : context;
        List<Ticket> responseTicketList = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        try {
            // If the query throws, the empty list created above is returned instead.
            responseTicketList = dbHelper.getTicketDao().queryForAll();
            dbHelper.close();
        } catch (Exception e) {

        }
        return responseTicketList;
    }

    public static List<Ticket> getListChat(Context context) {
        final Context ctx = (context == null) ? App.getContext() : context;
        List<Ticket> responseTicketList = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        try {
            // Selects only rows whose replyId column is NULL and leaves out every row that carries
            // a replyId.
            responseTicketList = dbHelper.getTicketDao().queryBuilder().where().isNull("replyId").query();
            dbHelper.close();
        } catch (Exception ignored) {

        }
        return responseTicketList;
    }

    public static List<Ticket> getListOfTicketWithId(Context context, Integer id) {
        final Context ctx = (context == null) ? App.getContext() : context;
        List<Ticket> responseTicketList = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        try {
            // Matches rows whose replyId equals id: for id 12 it returns every stored message with
            // replyId 12, or an empty list when none match or the query fails.
            responseTicketList = dbHelper.getTicketDao().queryForEq("replyId", id);
            dbHelper.close();
        } catch (Exception ignored) {

        }

        return responseTicketList;
    }

    public static int insert(Context context, Ticket responseTicket) {
        final Context ctx = context == null ? App.getContext() : context;
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        try {
            Dao<Ticket, Integer> dao = dbHelper.getTicketDao();
            // On success ORMLite sets the generated key on responseTicket, so idTable holds the
            // new row id on the next line.
            dao.create(responseTicket);
            return responseTicket.idTable;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning -1 tells the caller the insert failed; the stack trace is printed and the
            // helper is still closed in finally.
            return -1;
        } finally {
            dbHelper.close();
        }

    }

    public static void updateDateRow(Context context, int pkId, String dateTime) {
        final Context ctx = (context == null) ? App.getContext() : context;
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        try {
            UpdateBuilder<Ticket, Integer> update = dbHelper.getTicketDao().updateBuilder();
            update.where().eq("pkId", pkId);
            // Changes only created_at, on every row whose pkId matches; the new string is stored
            // as given, with no format check.
            update.updateColumnValue("created_at", dateTime);
            update.update();
        } catch (Exception ignored) {

        } finally {
            dbHelper.close();
        }
    }

    public static void insert(Context context, List<Ticket> ticketArrayList) {
        final Context ctx = context == null ? App.getContext() : context;
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        try {
            Dao<Ticket, Integer> dao = dbHelper.getTicketDao();
            // callBatchTasks turns off auto-commit while the loop runs, so the creates are
            // committed together instead of one by one.
            dao.callBatchTasks(() -> {
                for (Ticket s : ticketArrayList) {
                    // createIfNotExists looks for an existing row by the generated id, so a ticket
                    // with idTable unset is always inserted as a new row.
                    dao.createIfNotExists(s);
                }
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns pkId, the server id, not the local generated key; setId also writes pkId, unlike in
     * SupportTicket.
     */
    public Integer getId() {
        return pkId;
    }

    public Integer getIsSupport() {
        return isSupport;
    }

    public String getMessage() {
        return message;
    }

    public String getPriority() {
        return priority;
    }

    public Integer getReceipt() {
        return receipt;
    }

    public Integer getReplyFromAdmin() {
        return replyFromAdmin;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public Integer getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer pk) {
        this.pkId = pk;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReceipt(Integer receipt) {
        this.receipt = receipt;
    }

    public void setReplyFromAdmin(Integer replyFromAdmin) {
        this.replyFromAdmin = replyFromAdmin;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    public void setSender(Integer sender) {
        this.sender = sender;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Lists every field under its own name, including idTable and replyFromAdmin, which is not
     * stored.
     */
    @Override
    public String toString() {
        return "Ticket{" +
                "idTable=" + idTable +
                ", pkId=" + pkId +
                ", replyId=" + replyId +
                ", sender=" + sender +
                ", receipt=" + receipt +
                ", replyFromAdmin=" + replyFromAdmin +
                ", subject='" + subject + '\'' +
                ", message='" + message + '\'' +
                ", priority='" + priority + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", isSupport=" + isSupport +
                '}';
    }
}
