/*
 * Wraps a latitude-first distance routine so that callers can pass longitude first.
 */
package com.mirelix.tboard.util;

import com.mirelix.bike.utils.DistanceUtils;

/**
 * Distance between two points given longitude first.
 */
public class DistanceUtil {

    /** Metres between (lng1, lat1) and (lng2, lat2). */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // The pairs are swapped into latitude, longitude order here.
        return DistanceUtils.calculateLineDistance(lat1, lng1, lat2, lng2);
    }
}
