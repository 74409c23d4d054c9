// Stand-in for the AMap maps SDK: an icon, which only a real map draws.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
