/*
 * Looks up a readable place name for a pair of text coordinates through AMap reverse geocoding. It
 * writes the name into a TextView once the asynchronous answer arrives.
 */
package com.mirelix.tboard.util;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Location helpers built on the AMap geocoder.
 */
public class LocationUtils {

    /**
     * Reverse-geocodes an account's position and shows its city and district in target. The
     * coordinates come as the account's text fields; when either is missing or not a number, or
     * the lookup fails, target is left as it was.
     */
    public static void getAddressForAccount(Context context, String lng, String lat, final TextView target) {
        if (lng == null || lat == null) {
            return;
        }
        // Both values are parsed before any lookup starts, so a bad latitude stops the call even
        // when the longitude was fine.
        final double longitude;
        final double latitude;
        try {
            longitude = Double.parseDouble(lng);
            latitude = Double.parseDouble(lat);
        } catch (NumberFormatException e) {
            return;
        }

        // A new search object is made for each call, and its listener keeps target until the
        // answer comes.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A failing code, a missing result or a missing address leaves target unchanged,
                // and no error text is shown.
                if (rCode != AMapErrors.SEARCH_SUCCESS || result == null
                        || result.getRegeocodeAddress() == null) {
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                // Null parts count as empty, so a city with no district gives just the city.
                String text = nonNull(address.getCity()) + nonNull(address.getDistrict());
                // When both parts are empty, the full formatted address is used instead; it may
                // itself be empty.
                if (text.length() == 0) {
                    text = nonNull(address.getFormatAddress());
                }
                target.setText(text);
            }

            // Only reverse lookups are sent, so forward-geocoding results are not handled here.
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // 200 m search radius, coordinates in the AMap system.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
