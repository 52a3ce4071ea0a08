package com.project.xenotictracker.model;

import com.google.gson.annotations.SerializedName;

/** Answer to a new ticket or a reply: the stored message. */
public class TicketResponseModel {
    @SerializedName("ticket")
    private TicketListDetail ticket;

    public TicketListDetail getTicket() {
        return ticket;
    }
}
