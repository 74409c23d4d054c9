/*
 * Wraps AMap's straight-line distance so callers can pass raw latitude and longitude; AMap's float
 * result is widened to double.
 */
package com.mirelix.bike.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class DistanceUtils {

    /** The straight-line distance between two points, in metres. */
    public static double calculateLineDistance(double lat1, double lng1, double lat2, double lng2) {
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }
}
