package com.project.xenotictracker.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** Answer of the chat messages request of one ticket. */
public class TicketListDetailModel {
    @SerializedName("tickets")
    private List<TicketListDetail> tickets;

    public List<TicketListDetail> getTickets() {
        return tickets;
    }
}
