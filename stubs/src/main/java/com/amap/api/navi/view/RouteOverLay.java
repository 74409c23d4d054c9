// Stand-in for the AMap navigation SDK: draws a planned path as one line on the map.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class RouteOverLay {
    private final AMap aMap;
    private AMapNaviPath path;

    public RouteOverLay(AMap aMap, AMapNaviPath path) {
        this.aMap = aMap;
        this.path = path;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
        if (aMap == null || path == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions();
        for (NaviLatLng point : path.getCoordList()) {
            options.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // Adds only a plain polyline with default options and no start or end markers, unlike the
        // SDK's overlay, which also marks both ends of the route.
        aMap.addPolyline(options);
    }
}
