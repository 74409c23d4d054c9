/*
 * Serializable summary of one track: description, peak rpm and speed, mileage, start and end
 * times, and start and end coordinates.
 */
package com.mirelix.bike.rest.model.response;

import java.io.Serializable;

public class SyncTrackHeader implements Serializable {
    public String description;
    public int maxRpm;
    public float maxSpeed;
    public long mileage;
    public long startTime;
    public long endTime;
    public double startLat;
    public double startLong;
    public double endLat;
    public double endLong;
}
