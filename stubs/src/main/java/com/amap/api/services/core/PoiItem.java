// Stand-in for the AMap search SDK: one place found by a search.
package com.amap.api.services.core;

/**
 * Carries no POI id, unlike the SDK's PoiItem. The city and province are fixed by this
 * constructor.
 */
public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String cityName;
    private final String provinceName;

    public PoiItem(String title, String snippet, LatLonPoint latLonPoint, String cityName,
            String provinceName) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.cityName = cityName;
        this.provinceName = provinceName;
    }

    public String getTitle() {
        return title;
    }

    /** The full address. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
