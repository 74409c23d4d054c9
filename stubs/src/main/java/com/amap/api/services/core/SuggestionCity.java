// Stand-in for the AMap search SDK: another city where the keyword has matches.
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    // The place list has no city codes.
    public String getCityCode() {
        return "";
    }

    /**
     * Always empty, like the city code, whereas the SDK fills in a real ad code.
     */
    public String getAdCode() {
        return "";
    }
}
