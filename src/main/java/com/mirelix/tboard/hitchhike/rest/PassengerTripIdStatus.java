/*
 * Holds the trip id and status inside PassengerCreateTripPlanResponse. The boxed Long and Integer
 * types let either value be null when it is absent, instead of defaulting to 0.
 */
package com.mirelix.tboard.hitchhike.rest;

public class PassengerTripIdStatus {

    private Long rentTripId;
    private Integer status;

    public Long getRentTripId() {
        return rentTripId;
    }

    public PassengerTripIdStatus setRentTripId(Long rentTripId) {
        this.rentTripId = rentTripId;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public PassengerTripIdStatus setStatus(Integer status) {
        this.status = status;
        return this;
    }

}
