/*
 * Event object that carries one support ticket, stored as the given reference.
 */
package app.tracker.state;

import com.project.xenotictracker.model.SupportTicket;

public class OpenTicketEvent {
    public SupportTicket ticket;
    public OpenTicketEvent(SupportTicket tkt) {
        ticket=tkt;
    }
}
