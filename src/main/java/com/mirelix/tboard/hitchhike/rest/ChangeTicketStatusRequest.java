/*
 * Pairs a numeric trip id with an integer status code; both are primitives, so a value that was
 * never set is 0 rather than null.
 */
package com.mirelix.tboard.hitchhike.rest;

public class ChangeTicketStatusRequest {
    private long rentTripId;
    private int status;

    public long getRentTripId() {
        return rentTripId;
    }

    public ChangeTicketStatusRequest setRentTripId(long rentTripId) {
        this.rentTripId = rentTripId;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ChangeTicketStatusRequest setStatus(int status) {
        this.status = status;
        return this;
    }
}
