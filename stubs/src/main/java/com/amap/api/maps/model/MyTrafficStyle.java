// Stand-in for the AMap maps SDK: traffic layer colours, which only a real map draws.
package com.amap.api.maps.model;

public class MyTrafficStyle {
    public void setSeriousCongestedColor(int color) {
    }

    public void setCongestedColor(int color) {
    }

    public void setSlowColor(int color) {
    }

    public void setSmoothColor(int color) {
    }
}
