/*
 * Carries a trip id and its status; each setter returns this so both can be set in one chained
 * call.
 */
package com.mirelix.tboard.hitchhike.event;

public class HitchhikeTripStatusEvent {

    /**
     * A Long here, unlike the String trip ids in the other events.
     */
    private Long rentTripId;

    private Integer status;

    public Long getRentTripId() {
        return rentTripId;
    }

    public HitchhikeTripStatusEvent setRentTripId(Long rentTripId) {
        this.rentTripId = rentTripId;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public HitchhikeTripStatusEvent setStatus(Integer status) {
        this.status = status;
        return this;
    }
}
