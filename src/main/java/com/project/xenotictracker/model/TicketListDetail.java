/*
 * A plain data holder for one ticket message. Gson fills it from the JSON keys named in each
 * @SerializedName, or the sixteen-argument constructor sets every field in declaration order. The
 * class exposes only getters, so a built instance cannot be changed through its methods. It
 * implements Serializable, so it can be placed in a Bundle or Intent extra as one object.
 */
package com.project.xenotictracker.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** One message of a ticket chat (same keys as SupportTicket); isSupport 1 = from support. */
public class TicketListDetail implements Serializable {
    /**
     * The JSON key "id" is stored as pkId. getId and getPkId both return it.
     */
    @SerializedName("id")
    private Integer pkId;
    /**
     * ticketId and replyId are strings, while the message's own id is an Integer.
     */
    @SerializedName("ticketId")
    private String ticketId;
    @SerializedName("replyId")
    private String replyId;
    /**
     * sender and receipt are kept as the server's Integer values, not resolved to users here.
     */
    @SerializedName("sender")
    private Integer sender;
    @SerializedName("receipt")
    private Integer receipt;
    @SerializedName("isSupport")
    private Integer isSupport;
    /**
     * statusId is kept as the raw Integer the server sends; nothing in this class maps it to a
     * label.
     */
    @SerializedName("statusId")
    private Integer statusId;
    @SerializedName("subject")
    private String subject;
    @SerializedName("message")
    private String message;
    @SerializedName("priority")
    private String priority;
    /**
     * Integer flags like isDelete and isRead are null when the key is absent, so callers must
     * check before unboxing.
     */
    @SerializedName("replyFromAdmin")
    private Integer replyFromAdmin;
    @SerializedName("isDelete")
    private Integer isDelete;
    /**
     * isEdit is a String, unlike the other flags, so compare it as text.
     */
    @SerializedName("isEdit")
    private String isEdit;
    @SerializedName("isRead")
    private Integer isRead;
    /**
     * The timestamps stay as the server's text; the field names match the JSON keys.
     */
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("updated_at")
    private String updated_at;

    /**
     * Arguments follow the field order, starting with the message id (pkId).
     */
    public TicketListDetail(Integer pkId, String ticketId, String replyId, Integer sender, Integer receipt, Integer isSupport, Integer statusId, String subject, String message, String priority, Integer replyFromAdmin, Integer isDelete, String isEdit, Integer isRead, String created_at, String updated_at) {
        this.pkId = pkId;
        this.ticketId = ticketId;
        this.replyId = replyId;
        this.sender = sender;
        this.receipt = receipt;
        this.isSupport = isSupport;
        this.statusId = statusId;
        this.subject = subject;
        this.message = message;
        this.priority = priority;
        this.replyFromAdmin = replyFromAdmin;
        this.isDelete = isDelete;
        this.isEdit = isEdit;
        this.isRead = isRead;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * Returns the same value as getPkId.
     */
    public Integer getId() {
        return pkId;
    }

    public Integer getPkId() {
        return pkId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getReplyId() {
        return replyId;
    }

    public Integer getSender() {
        return sender;
    }

    public Integer getReceipt() {
        return receipt;
    }

    public Integer getIsSupport() {
        return isSupport;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getPriority() {
        return priority;
    }

    public Integer getReplyFromAdmin() {
        return replyFromAdmin;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public Integer getIsRead() {
        return isRead;
    }

    /**
     * The getter names keep the underscore from the field and key names.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
