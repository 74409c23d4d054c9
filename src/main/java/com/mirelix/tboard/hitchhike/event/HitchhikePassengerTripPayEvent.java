package com.mirelix.tboard.hitchhike.event;

import com.mirelix.tboard.hitchhike.bean.TicketModel;

/**
 * Carries the ticket being paid. It is null until setTicket is called, and the setter returns
 * this.
 */
public class HitchhikePassengerTripPayEvent {

    private TicketModel ticket;

    /**
     * Gets the value of ticket
     *
     * @return the value of ticket
     */
    public TicketModel getTicket() {
        return ticket;
    }

    /**
     * Sets the ticket.
     *
     * @param ticket the new value of ticket
     */
    public HitchhikePassengerTripPayEvent setTicket(TicketModel ticket) {
        this.ticket = ticket;
        return this;
    }
}
