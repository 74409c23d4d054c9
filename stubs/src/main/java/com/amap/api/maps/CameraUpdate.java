// Stand-in for the AMap maps SDK: a change of camera, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** Returns the camera after this update, for a view of the given size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
