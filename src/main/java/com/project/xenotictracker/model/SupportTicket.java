/*
 * Describes a support ticket message that Gson can fill from JSON and ORMLite can map to table
 * columns through @DatabaseField. Each mapped field has both a JSON key and a column name, except
 * idTable, the generated local key, which has only a column mapping. Five fields (ticketId,
 * statusId, isDelete, isEdit and isRead) have no getter or setter and appear only in toString.
 */
package com.project.xenotictracker.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SupportTicket implements Serializable {
    /**
     * The database generates this id column on insert, so the field is null on an instance that
     * has not been stored. Here getId and setId use this field, not pkId.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer idTable;
    /**
     * The server's JSON id goes into pkId, which has its own column so it is kept next to the
     * locally generated key.
     */
    @SerializedName("id")
    @DatabaseField(columnName = "pkId")
    private Integer pkId;
    @SerializedName("ticketId")
    @DatabaseField(columnName = "ticketId")
    private String ticketId;
    /**
     * replyId is a String here, while Ticket keeps it as an Integer.
     */
    @SerializedName("replyId")
    @DatabaseField(columnName = "replyId")
    private String replyId;
    @SerializedName("sender")
    @DatabaseField(columnName = "sender")
    private Integer sender;
    @SerializedName("receipt")
    @DatabaseField(columnName = "receipt")
    private Integer receipt;
    @SerializedName("isSupport")
    @DatabaseField(columnName = "isSupport")
    private Integer isSupport;
    @SerializedName("statusId")
    @DatabaseField(columnName = "statusId")
    private Integer statusId;
    @SerializedName("subject")
    @DatabaseField(columnName = "subject")
    private String subject;
    @SerializedName("message")
    @DatabaseField(columnName = "message")
    private String message;
    @SerializedName("priority")
    @DatabaseField(columnName = "priority")
    private String priority;
    @SerializedName("replyFromAdmin")
    @DatabaseField(columnName = "replyFromAdmin")
    private Integer replyFromAdmin;
    @SerializedName("isDelete")
    @DatabaseField(columnName = "isDelete")
    private Integer isDelete;
    /**
     * isEdit is a String while the other is* flags are Integer, so its JSON and column types
     * differ from theirs.
     */
    @SerializedName("isEdit")
    @DatabaseField(columnName = "isEdit")
    private String isEdit;
    @SerializedName("isRead")
    @DatabaseField(columnName = "isRead")
    private Integer isRead;
    /**
     * Dates are kept as the raw strings received; this class does no date parsing.
     */
    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String created_at;
    @SerializedName("updated_at")
    @DatabaseField(columnName = "updated_at")
    private String updated_at;

    public static void clear(Context context) {

    }

    public static List<SupportTicket> getAll(Context context) {
        return null;
    }

    public static int insert(Context context, SupportTicket responseTickets) {
        return -1;
    }

    public static void insert(Context context, List<SupportTicket> ticketArrayList) {

    }


    /**
     * The accessor names use camelCase, while the fields and columns keep the created_at and
     * updated_at names that match the JSON keys.
     */
    public String getCreatedAt() {
        return created_at;
    }

    public Integer getId() {
        return idTable;
    }

    public Integer getIsSupport() {
        return isSupport;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPkId() {
        return pkId;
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

    public String getReplyId() {
        return replyId;
    }

    public Integer getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdatedAt() {
        return updated_at;
    }


    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setId(Integer idTable) {
        this.idTable = idTable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPkId(Integer pkId) {
        this.pkId = pkId;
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

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setSender(Integer sender) {
        this.sender = sender;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * The label reads TicketList, and idTable and pkId are printed as idTable and id, so this
     * output differs from the Ticket format.
     */
    @Override
    public String toString() {
        return "TicketList{" +
                "idTable=" + idTable +
                ", id=" + pkId +
                ", ticketId='" + ticketId + '\'' +
                ", replyId='" + replyId + '\'' +
                ", sender=" + sender +
                ", receipt=" + receipt +
                ", isSupport=" + isSupport +
                ", statusId=" + statusId +
                ", subject='" + subject + '\'' +
                ", message='" + message + '\'' +
                ", priority='" + priority + '\'' +
                ", replyFromAdmin=" + replyFromAdmin +
                ", isDelete=" + isDelete +
                ", isEdit='" + isEdit + '\'' +
                ", isRead=" + isRead +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }
}
