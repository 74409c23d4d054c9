/*
 * Carries an account id, a coordinate pair and a trip id as a plain request body, and each setter
 * returns the same object so a request can be built in one chained expression.
 */
package com.mirelix.tboard.hitchhike.rest;

public class AcceptTripPlanRequest {

    private String accountId;
    /**
     * lat and lng are primitives that default to 0.0, so a position that was never set reads the
     * same as the point 0,0.
     */
    private double lat;
    private double lng;
    private String rentTripId;

    public String getAccountId() {
        return accountId;
    }

    public AcceptTripPlanRequest setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public AcceptTripPlanRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLng() {
        return lng;
    }

    public AcceptTripPlanRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public String getRentTripId() {
        return rentTripId;
    }

    public AcceptTripPlanRequest setRentTripId(String rentTripId) {
        this.rentTripId = rentTripId;
        return this;
    }
}
