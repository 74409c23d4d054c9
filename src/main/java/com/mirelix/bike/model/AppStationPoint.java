/*
 * Detailed stop record for a line; coordinates arrive as strings, not doubles as in AppStation,
 * alongside serial numbers, mileage and percentage counters.
 */
package com.mirelix.bike.model;

public class AppStationPoint {

    public String lineId;
    public String name;
    public String planTime;
    public String lattitude;
    public String longitude;
    public String stationId;
    public String district;
    public String direction;
    public String lineName;
    public int exSerial;
    public int inSerial;
    public int totalMile;
    public int totalPer;
    public int staMile;
    public int staPer;
}
