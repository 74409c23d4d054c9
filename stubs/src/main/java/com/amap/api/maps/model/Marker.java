// Stand-in for the AMap maps SDK: a marker placed on an AMap.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** False once the marker was removed, destroyed or cleared off its map. */
    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        visible = false;
    }

    public void destroy() {
        visible = false;
    }

    // Info windows only open on a user's tap, which never happens in this stand-in.
    public boolean isInfoWindowShown() {
        return false;
    }

    public void hideInfoWindow() {
    }
}
