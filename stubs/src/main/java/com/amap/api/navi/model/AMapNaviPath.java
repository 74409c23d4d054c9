// Stand-in for the AMap navigation SDK: a route as straight legs between its points.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;
    private final int allLength;

    public AMapNaviPath(List<NaviLatLng> coords) {
        this.coords = new ArrayList<NaviLatLng>();
        double length = 0;
        for (NaviLatLng point : coords) {
            // Copies, since callers keep changing their NaviLatLng objects.
            NaviLatLng copy = new NaviLatLng(point.getLatitude(), point.getLongitude());
            if (!this.coords.isEmpty()) {
                NaviLatLng prev = this.coords.get(this.coords.size() - 1);
                length += AMapUtils.calculateLineDistance(
                        new LatLng(prev.getLatitude(), prev.getLongitude()),
                        new LatLng(copy.getLatitude(), copy.getLongitude()));
            }
            this.coords.add(copy);
        }
        // The length is the sum of straight-line legs, rounded to whole metres. It is not a road
        // distance as the SDK reports.
        allLength = (int) Math.round(length);
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    /** Length in metres. */
    public int getAllLength() {
        return allLength;
    }
}
