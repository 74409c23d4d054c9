/*
 * Carries one location report for a trip: sender, then latitude, longitude and speed as strings,
 * plus a coordinate type kept private.
 */
package com.mirelix.bike.event;

public class TripReceiveLocationEvent {

    // 发送方ID
    public String mSender;
    // 组队ID
    public String mTrip;
    // 坐标类型
    private int mGpsCoordinateType;
    // 纬度
    public String mLatitude;
    // 经度
    public String mLongitude;
    // 速度
    public String mSpeed;

    /**
     * Argument order puts trip before sender, the reverse of the field order, so swapped String
     * arguments would still compile silently.
     */
    public TripReceiveLocationEvent(String trip, String sender, int gpsCoordinateType, String latitude, String longitude, String speed) {
        mTrip = trip;
        mSender = sender;
        mGpsCoordinateType = gpsCoordinateType;
        mLatitude = latitude;
        mLongitude = longitude;
        mSpeed = speed;
    }


}
