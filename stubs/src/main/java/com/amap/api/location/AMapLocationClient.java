// Stand-in for the AMap location SDK: turns the platform GPS provider's fixes into AMapLocations,
// each with the address that the search stand-in's reverse geocoding finds when the option asks.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final int ERROR_START_FAILED = 12;

    private final LocationManager manager;
    private final GeocodeSearch geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(locate(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new GeocodeSearch(context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** (Re)registers with the GPS provider and hands on the provider's last known fix, if any. */
    public void startLocation() {
        manager.removeUpdates(fixListener);
        started = true;
        try {
            // Only the GPS provider is asked, whatever location mode the option sets; the SDK can
            // also locate by network, Wi-Fi and cell.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f,
                    fixListener, Looper.getMainLooper());
            Location known = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (known != null) {
                post(locate(known));
            }
        } catch (RuntimeException e) {
            // No permission or no GPS provider: report a failed fix like the real client does.
            AMapLocation failed = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
            failed.setError(ERROR_START_FAILED, e.getMessage());
            post(failed);
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(fixListener);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private AMapLocation locate(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        if (option.isNeedAddress()) {
            RegeocodeAddress found = geocoder.getFromLocation(new RegeocodeQuery(
                    new LatLonPoint(fix.getLatitude(), fix.getLongitude()), 200, GeocodeSearch.AMAP));
            if (found != null) {
                location.setAddress(found);
            }
        }
        return location;
    }

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (location.getErrorCode() == 0) {
            lastLocation = location;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
