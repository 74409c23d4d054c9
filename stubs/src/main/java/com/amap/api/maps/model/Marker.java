// Stand-in for the AMap maps SDK: a marker placed on an AMap.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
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

    /** Only a real map draws the icon. */
    public void setIcon(BitmapDescriptor icon) {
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
