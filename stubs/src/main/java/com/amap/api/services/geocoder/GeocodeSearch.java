// Stand-in for the AMap search SDK: reverse geocoding to the nearest place of the shipped list.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** Result code of a search that ran. */
    private static final int CODE_SUCCESS = 0;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int resultCode);

        void onGeocodeSearched(GeocodeResult result, int resultCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored, since the lookup reads only the bundled place list.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks up now and hands the result to the listener on the main looper. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
        final OnGeocodeSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    /** Looks up now: the address of the place closest to the query's point. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        return nearest(query.getPoint());
    }

    /** The address of the closest place (by flat-earth distance), or null with no places. */
    private static RegeocodeAddress nearest(LatLonPoint point) {
        PoiItem best = null;
        double bestDistance = Double.MAX_VALUE;
        double cosLat = Math.cos(Math.toRadians(point.getLatitude()));
        for (PoiItem place : PlaceList.all()) {
            double dLat = place.getLatLonPoint().getLatitude() - point.getLatitude();
            double dLng = (place.getLatLonPoint().getLongitude() - point.getLongitude()) * cosLat;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        if (best == null) {
            return null;
        }
        String[] parts = PlaceList.parseAddress(best.getSnippet());
        return new RegeocodeAddress(best.getSnippet(), parts[0], best.getCityName(), parts[2],
                new StreetNumber(parts[3], parts[4]), best.getTitle());
    }
}
