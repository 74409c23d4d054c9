// Stand-in for the AMap maps SDK: Web Mercator maths over the current camera and view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    static final double TILE_SIZE = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * Ignores tilt and bearing, treating the view as a flat north-up rectangle; the SDK's region
     * follows a tilted or rotated camera.
     */
    public VisibleRegion getVisibleRegion() {
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double cx = x(camera.target.longitude) * scale;
        double cy = y(camera.target.latitude) * scale;
        LatLng sw = new LatLng(lat((cy + height / 2.0) / scale), lng((cx - width / 2.0) / scale));
        LatLng ne = new LatLng(lat((cy - height / 2.0) / scale), lng((cx + width / 2.0) / scale));
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }

    /** Longitude to a 0..1 fraction of the world width. */
    static double x(double lng) {
        return (lng + 180) / 360;
    }

    /** Latitude to a 0..1 fraction of the world height, 0 at the top. */
    static double y(double lat) {
        double r = Math.toRadians(lat);
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + r / 2)) / (2 * Math.PI);
    }

    static double lng(double x) {
        return x * 360 - 180;
    }

    static double lat(double y) {
        return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }
}
