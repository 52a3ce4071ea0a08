package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** Answer of the user's ticket list request. */
public class TicketListModel {
    @SerializedName("tickets")
    private List<SupportTicket> tickets;

    public List<SupportTicket> getTickets() {
        return tickets;
    }
}
