/*
 * Value object for a destination being sent: the constructor stores its four arguments in final
 * fields, and getters read back the point, the snapshot file path and the place label.
 */
package com.mirelix.friend.event;

import com.amap.api.services.core.LatLonPoint;

/**
 * 发送目的地: the point, the map snapshot file and the place name, posted by the screen named in
 * source.
 */
public class SendDestinationEvent {
    private final String source;
    /**
     * Coordinates come in the AMap services type, exactly as the poster passed them; nothing here
     * checks them for null.
     */
    private final LatLonPoint latLonPoint;
    private final String mapShotPath;
    private final String locationLab;

    public SendDestinationEvent(String source, LatLonPoint latLonPoint, String mapShotPath, String locationLab) {
        this.source = source;
        this.latLonPoint = latLonPoint;
        this.mapShotPath = mapShotPath;
        this.locationLab = locationLab;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getMapShotPath() {
        return mapShotPath;
    }

    public String getLocationLab() {
        return locationLab;
    }
}
