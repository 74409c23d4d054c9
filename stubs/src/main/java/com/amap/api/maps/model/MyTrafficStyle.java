// Stand-in for the AMap maps SDK: traffic layer colours.
package com.amap.api.maps.model;

public class MyTrafficStyle {
    private int seriousCongestedColor;
    private int congestedColor;
    private int slowColor;
    private int smoothColor;

    public void setSeriousCongestedColor(int color) {
        seriousCongestedColor = color;
    }

    public void setCongestedColor(int color) {
        congestedColor = color;
    }

    public void setSlowColor(int color) {
        slowColor = color;
    }

    public void setSmoothColor(int color) {
        smoothColor = color;
    }
}
