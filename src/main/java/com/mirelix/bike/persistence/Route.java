/*
 * Plain holder for one ROUTE row with a key, two Long times, location and address texts for the
 * start and end, a Long distance, an Integer maxRpm, a Float maxSpeed and a syncStatus text. All
 * fields use boxed types, so each can be null when no value has been set, and the no-argument
 * constructor leaves every one of them null, id included.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table ROUTE.
public class Route {

    private Long id;
    private Long startTime;
    private Long endTime;
    private String startLoc;
    private String endLoc;
    private String startAddress;
    private String endAddress;
    private Long distance;
    /**
     * Boxed numbers can be null; unboxing one, for example assigning getMaxRpm() to an int, throws
     * NullPointerException when it is null, so check for null before doing arithmetic on these
     * values.
     */
    private Integer maxRpm;
    private Float maxSpeed;
    private String syncStatus;

    public Route() {
    }

    public Route(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned by position, so two neighbours of the same type, such as startTime
     * and endTime or startLoc and endLoc, can be swapped without a compile error.
     */
    public Route(Long id, Long startTime, Long endTime, String startLoc, String endLoc, String startAddress, String endAddress, Long distance, Integer maxRpm, Float maxSpeed, String syncStatus) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startLoc = startLoc;
        this.endLoc = endLoc;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.distance = distance;
        this.maxRpm = maxRpm;
        this.maxSpeed = maxSpeed;
        this.syncStatus = syncStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Long getDistance() {
        return distance;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    public Integer getMaxRpm() {
        return maxRpm;
    }

    public void setMaxRpm(Integer maxRpm) {
        this.maxRpm = maxRpm;
    }

    public Float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
