/*
 * Holds one recorded sample of a route in memory: position, time, speed, rpm and shift, keyed by
 * id. Every field is a boxed type, so a missing value stays null and RouteDataDao stores it as
 * NULL; that DAO builds these objects with the full constructor when it reads rows.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table ROUTE_DATA.
public class RouteData {

    private Long id;
    private Integer routeId;
    private Double latitude;
    private Double longitude;
    private Long time;
    private Float speed;
    private Integer rpm;
    private Integer shift;

    /**
     * Leaves every field null, id included, so an insert lets SQLite choose the key.
     */
    public RouteData() {
    }

    public RouteData(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the ROUTE_DATA column order, which RouteDataDao.readEntity relies on
     * when it passes cursor values by position.
     */
    public RouteData(Long id, Integer routeId, Double latitude, Double longitude, Long time, Float speed, Integer rpm, Integer shift) {
        this.id = id;
        this.routeId = routeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.speed = speed;
        this.rpm = rpm;
        this.shift = shift;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Integer getRpm() {
        return rpm;
    }

    public void setRpm(Integer rpm) {
        this.rpm = rpm;
    }

    public Integer getShift() {
        return shift;
    }

    public void setShift(Integer shift) {
        this.shift = shift;
    }
}
