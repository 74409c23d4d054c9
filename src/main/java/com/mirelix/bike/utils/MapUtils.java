/*
 * Draws a track one segment at a time on an AMap. Each call adds a separate two-point polyline, 10
 * pixels wide, in the track_line colour, so a whole track is many polylines.
 */
package com.mirelix.bike.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.mirelix.bike.R;

/**
 * Drawing on the map.
 */
public class MapUtils {

    /** Adds one track segment from one point to the next. */
    public static void drawLine(LatLng from, LatLng to, AMap aMap, Context context) {
        aMap.addPolyline(new PolylineOptions().add(from, to).width(10f)
                .color(context.getResources().getColor(R.color.track_line)));
    }
}
