package com.mirelix.tboard.hitchhike.event;

/**
 * Event data for a driver accepting a trip. Setters return this so a sender can chain them. Every
 * field is a boxed type and stays null until it is set, so readers must check before unboxing.
 */
public class HitchhikeDriverAcceptTripEvent {

    private Long accepttime;

    private String knightId;

    /**
     * Latitude and longitude are separate boxed doubles, so either one can be null on its own.
     */
    private Double lat;

    private Double lng;

    /**
     * rentTripId is a String here, but HitchhikeTripStatusEvent holds it as a Long, so it must be
     * converted when moving between the two.
     */
    private String rentTripId;

    private Integer status;

    /**
     * Gets the value of accepttime
     *
     * @return the value of accepttime
     */
    public Long getAccepttime() {
        return accepttime;
    }

    /**
     * Sets the accepttime.
     *
     * @param accepttime the new value of accepttime
     */
    public HitchhikeDriverAcceptTripEvent setAccepttime(Long accepttime) {
        this.accepttime = accepttime;
        return this;
    }

    /**
     * Gets the value of knightId
     *
     * @return the value of knightId
     */
    public String getKnightId() {
        return knightId;
    }

    /**
     * Sets the knightId.
     *
     * @param knightId the new value of knightId
     */
    public HitchhikeDriverAcceptTripEvent setKnightId(String knightId) {
        this.knightId = knightId;
        return this;
    }

    /**
     * Gets the value of lat
     *
     * @return the value of lat
     */
    public Double getLat() {
        return lat;
    }

    /**
     * Sets the lat.
     *
     * @param lat the new value of lat
     */
    public HitchhikeDriverAcceptTripEvent setLat(Double lat) {
        this.lat = lat;
        return this;
    }

    /**
     * Gets the value of lng
     *
     * @return the value of lng
     */
    public Double getLng() {
        return lng;
    }

    /**
     * Sets the lng.
     *
     * @param lng the new value of lng
     */
    public HitchhikeDriverAcceptTripEvent setLng(Double lng) {
        this.lng = lng;
        return this;
    }

    /**
     * Gets the value of rentTripId
     *
     * @return the value of rentTripId
     */
    public String getRentTripId() {
        return rentTripId;
    }

    /**
     * Sets the rentTripId.
     *
     * @param rentTripId the new value of rentTripId
     */
    public HitchhikeDriverAcceptTripEvent setRentTripId(String rentTripId) {
        this.rentTripId = rentTripId;
        return this;
    }

    /**
     * Gets the value of status
     *
     * @return the value of status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Sets the status.
     *
     * @param status the new value of status
     */
    public HitchhikeDriverAcceptTripEvent setStatus(Integer status) {
        this.status = status;
        return this;
    }
}
