// Stand-in for the AMap maps SDK: a line drawn on an AMap (nothing is drawn here).
package com.amap.api.maps.model;

public final class Polyline {
}
