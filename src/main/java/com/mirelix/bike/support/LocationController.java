/*
 * Manages four AMap location clients held in static fields: a one-shot battery-saving client, a
 * daily upload client, a one-minute normal client and a one-second high-accuracy tracking client.
 * initLocationController starts the one-shot and upload clients. The upload client sends each
 * successful fix to the server through updateGeo and stores the send time. A repeating alarm every
 * six minutes restarts the upload client once more than 24 hours have passed since that stored
 * time. startTracking pauses the normal client while any tracking listener is registered, and
 * stopTracking resumes it when the last one is removed.
 */
package com.mirelix.bike.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.rest.model.request.UpdateGeoRequest;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.LogUtils;
import com.mirelix.tboard.ui.tools.L;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationController {
    private static final String TAG = LocationController.class.getSimpleName();

    /**
     * The one-shot client is the last fallback in getLastKnownLocation and getLocationClient, and
     * it is used there even when it is not started.
     */
    private static AMapLocationClient locationClientOnce = null;
    private static AMapLocationClientOption locationClientOptionOnce = null;

    private static AMapLocationClient locationClientNormal = null;
    private static AMapLocationClientOption locationOptionNormal = null;

    private static AMapLocationClient locationClientTracking = null;
    private static AMapLocationClientOption locationOptionTracking = null;

    private static AMapLocationClient locationClientUpload = null;
    private static AMapLocationClientOption locationClientOptionUpload = null;

    private final static int MODE_NORMAL = 0;
    private final static int MODE_TRACING = 1;
    private static int mMode = MODE_NORMAL;

    /**
     * Tracking listeners added by startTracking. The tracking client stops only when this list
     * empties, so the list acts as a reference count. For example, with two screens tracking,
     * stopping one keeps the fixes coming for the other.
     */
    private static List<AMapLocationListener> mTrackingListenerList = new ArrayList<AMapLocationListener>();

    private static Intent alarmIntent = null;
    private static PendingIntent alarmPi = null;
    private static AlarmManager alarm = null;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms. It is used both as the upload client's request interval
     * and as the minimum gap the alarm receiver requires before forcing a fresh upload fix.
     */
    private static long updateGeoInterval = 24 * 3600 * 1000; // 24
                                                                       // hours
    private static long updateGeoAlarmInterval = 6 * 60 * 1000; // 6
                                                                         // minutes

    private static BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "LOCATION" action sent by the repeating alarm is handled. For example, if
            // the last stored upload was 25 hours ago, the gap is 90,000,000 ms, which exceeds
            // 86,400,000, so a new upload fix is requested.
            if (intent.getAction().equals("LOCATION")) {
                LogUtils.d(TAG, "get alarm trigger");
                long updateInterval = System.currentTimeMillis()
                        - LocalStorage.getLastUpdateGeoDatetime();
                // destroyLocationClient nulls the upload client but leaves this receiver
                // registered and the alarm scheduled. The null check keeps later alarms from
                // dereferencing it.
                if (locationClientUpload != null && updateInterval > updateGeoInterval) {
                    LogUtils.d(TAG, "triggered by alarm");
                    locationClientUpload.startLocation();
                }
            }
        }
    };

    /**
     * Reports only the normal, tracking and one-shot clients; the upload client is not logged.
     */
    private static void doLog() {
        LogUtils.i(TAG, "ClientNormal: " + (locationClientNormal == null ? "NO" : ("OK, Service:"
                + (locationClientNormal.isStarted() ? "started" : "stopped"))));
        LogUtils.i(TAG, "ClientTracing: "
                + (locationClientTracking == null ? "NO" : ("OK, Service:" + (locationClientTracking
                        .isStarted() ? "started" : "stopped"))));
        LogUtils.i(TAG, "ClientOnce: " + (locationClientOnce == null ? "NO" : ("OK, Service:" + (locationClientOnce
                .isStarted() ? "started" : "stopped"))));
    }

    /**
     * Returns a fix from the first client in this order: tracking if started, normal if started,
     * then the one-shot client in any state. Returns null before initLocationController runs or
     * after destroyLocationClient.
     */
    public static AMapLocation getLastKnownLocation() {
        doLog();
        if (locationClientTracking != null && locationClientTracking.isStarted()) {
            return locationClientTracking.getLastKnownLocation();
        } else if (locationClientNormal != null && locationClientNormal.isStarted()) {
            return locationClientNormal.getLastKnownLocation();
        } else if (locationClientOnce != null) {
            return locationClientOnce.getLastKnownLocation();
        }

        return null;
    }

    /**
     * Builds new one-shot and upload clients, and the alarm, on every call, so it is meant to run
     * once before the getters are used.
     */
    public static void initLocationController() {
        startLocationClientOnce();
        startLocationClientUpload();
    }

    /**
     * Uses the same priority as getLastKnownLocation, so callers get the client whose fix that
     * method would return.
     */
    public static AMapLocationClient getLocationClient() {
        doLog();
        if (locationClientTracking != null && locationClientTracking.isStarted()) {
            return locationClientTracking;
        } else if (locationClientNormal != null && locationClientNormal.isStarted()) {
            return locationClientNormal;
        } else if (locationClientOnce != null) {
            return locationClientOnce;
        }

        return null;
    }

    private static void startLocationClientOnce() {
        locationClientOnce = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationClientOptionOnce = new AMapLocationClientOption();
        locationClientOptionOnce.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Once mode makes the client deliver a single fix and stop. The one-second interval has no
        // repeating effect here.
        locationClientOptionOnce.setOnceLocation(true);
        locationClientOptionOnce.setNeedAddress(true);
        locationClientOptionOnce.setInterval(1 * 1000);

        locationClientOnce.setLocationOption(locationClientOptionOnce);
        locationClientOnce.startLocation();

        // The listener is attached after startLocation and only logs the outcome. The fix itself
        // is read later through getLastKnownLocation.
        locationClientOnce.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    LogUtils.d(TAG, "get location good");
                } else {
                    LogUtils.d(TAG, "no location found yet, error:"
                            + (amapLocation != null ? amapLocation.getErrorInfo() : ""));
                }
            }
        });
    }

    private static void startLocationClientUpload() {
        locationClientUpload = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationClientOptionUpload = new AMapLocationClientOption();
        locationClientOptionUpload.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClientOptionUpload.setNeedAddress(true);
        // With a 24-hour interval the client asks for a fix only about once a day on its own. The
        // alarm receiver forces extra starts when the stored upload time is older than that.
        locationClientOptionUpload.setInterval(updateGeoInterval);

        locationClientUpload.setLocationOption(locationClientOptionUpload);
        locationClientUpload.startLocation();

        locationClientUpload.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation amapLocation) {
                // An error code of 0 means the fix succeeded; failed fixes are dropped without an
                // upload.
                if (amapLocation.getErrorCode() == 0) {
                    LogUtils.d(TAG, "location upload");
                    final UpdateGeoRequest request = new UpdateGeoRequest();
                    request.accountId = AccountUtils.getAccountID();
                    request.location = new Location();
                    request.location.longitude = String.valueOf(amapLocation.getLongitude());
                    request.location.latitude = String.valueOf(amapLocation.getLatitude());
                    request.location.province = amapLocation.getProvince();
                    request.location.city = amapLocation.getCity();
                    // The time is the moment the request is built, in milliseconds, as a string.
                    // On success the same value is parsed back and stored, so the 24-hour gap
                    // counts from request creation, not from the server reply.
                    request.location.time = String.valueOf(System.currentTimeMillis());

                    RestClient.getRestNormalService().updateGeo(request,
                            new Callback<RestResponse>() {
                                @Override
                                public void success(RestResponse restResponse, Response response) {
                                    LogUtils.d(
                                            TAG,
                                            "update geo ok, error code:"
                                                    + restResponse.mErrorCode);
                                    // Stored whenever the HTTP call succeeds, whatever mErrorCode
                                    // the body carries.
                                    LocalStorage.saveLastUpdateGeoDatetime(Long
                                            .valueOf(request.location.time));
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // On failure the stored time is unchanged, so the next alarm
                                    // after the 24-hour gap starts the upload client again.
                                    L.e("startLocationClientUpload()", error);
                                }
                            });

                }
            }
        });

        alarmIntent = new Intent();
        alarmIntent.setAction("LOCATION");
        // Request code 0 and no flags; the broadcast is an implicit intent matched by the action
        // string below.
        alarmPi = PendingIntent.getBroadcast(GlobalContext.getGlobalContext(), 0, alarmIntent, 0);
        alarm = (AlarmManager) GlobalContext.getGlobalContext().getSystemService(
                Context.ALARM_SERVICE);

        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("LOCATION");
        // The receiver is registered at runtime on the global context. It catches the alarm's
        // "LOCATION" broadcast only while the process is alive.
        GlobalContext.getGlobalContext().registerReceiver(alarmReceiver, alarmFilter);
        // The alarm wakes the device 2 s after scheduling and then every 360,000 ms (6 minutes).
        // An overdue upload therefore starts within about six minutes of the 24-hour gap passing.
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 2,
                updateGeoAlarmInterval, alarmPi);

    }

    /**
     * Destroys and nulls every existing client. Normal and tracking clients are recreated lazily
     * by startNormal and startTracking; the one-shot and upload clients return only through
     * initLocationController.
     */
    public static void destroyLocationClient() {
        if (locationClientNormal != null) {
            locationClientNormal.onDestroy();
            locationClientNormal = null;
        }

        if (locationClientTracking != null) {
            locationClientTracking.onDestroy();
            locationClientTracking = null;
        }

        if (locationClientOnce != null) {
            locationClientOnce.onDestroy();
            locationClientOnce = null;
        }

        if (locationClientUpload != null) {
            locationClientUpload.onDestroy();
            locationClientUpload = null;
        }
    }

    /**
     * Creates the tracking client on first use and calls startLocation on every call. It registers
     * each distinct listener once and then pauses the normal client so only the high-accuracy
     * client runs.
     */
    public static void startTracking(AMapLocationListener listener) {
        LogUtils.d(TAG, "location client startTracking mode");
        if (locationClientTracking == null) {
            initTrackingLocationClient();
        }

        locationClientTracking.startLocation();
        // The contains check prevents a listener from being registered twice. The list size is
        // what stopTracking uses to decide when to stop.
        if (!mTrackingListenerList.contains(listener)) {
            locationClientTracking.setLocationListener(listener);
            mTrackingListenerList.add(listener);
        }

        // The normal client is only stopped, not destroyed, so its listener stays attached and
        // restoreNormal can resume it.
        pauseNormal();

        doLog();
    }

    /**
     * Removing a listener that is not in the list leaves the size unchanged. Tracking stops, and
     * the normal client restarts, only when the size reaches zero.
     */
    public static void stopTracking(AMapLocationListener listener) {
        LogUtils.d(TAG, "location client stopTracking mode");
        if (locationClientTracking != null) {
            locationClientTracking.unRegisterLocationListener(listener);
            mTrackingListenerList.remove(listener);
            if (mTrackingListenerList.size() == 0) {
                locationClientTracking.stopLocation();
                restoreNormal();
            }
        }
        doLog();
    }

    /**
     * Starts the normal client even while tracking listeners are registered. It is paused again
     * only by the next startTracking.
     */
    public static void startNormal(AMapLocationListener listener) {
        LogUtils.d(TAG, "location client startNormal mode");
        if (locationClientNormal == null) {
            initNormalLocationClient();
        }

        locationClientNormal.startLocation();
        locationClientNormal.setLocationListener(listener);
        doLog();
    }

    public static void stopNormal(AMapLocationListener listener) {
        LogUtils.d(TAG, "location client stopNormal mode");
        if (locationClientNormal != null) {
            // Stops the client for all its listeners, not just the one passed in. A later
            // stopTracking that empties the list restarts it through restoreNormal, because that
            // method checks only for null.
            locationClientNormal.stopLocation();
            locationClientNormal.unRegisterLocationListener(listener);
        }
        doLog();
    }

    private static void pauseNormal() {
        if (locationClientNormal != null) {
            locationClientNormal.stopLocation();
        }
    }

    private static void restoreNormal() {
        if (locationClientNormal != null) {
            locationClientNormal.startLocation();
        }
    }

    /**
     * The tracking client is created continuous, GPS-first, high-accuracy, with a 1,000 ms
     * interval. It is not started here; startTracking starts it.
     */
    private static void initTrackingLocationClient() {
        locationClientTracking = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationOptionTracking = new AMapLocationClientOption();
        locationOptionTracking.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOptionTracking.setOnceLocation(false);
        locationOptionTracking.setNeedAddress(true);
        locationOptionTracking.setGpsFirst(true);
        locationOptionTracking.setInterval(1 * 1000);

        locationClientTracking.setLocationOption(locationOptionTracking);
    }

    /**
     * The normal client is created continuous and battery-saving, with 1 * 60 * 1000 = 60,000 ms
     * between fixes. startNormal starts it.
     */
    private static void initNormalLocationClient() {
        locationClientNormal = new AMapLocationClient(GlobalContext.getGlobalContext());
        locationOptionNormal = new AMapLocationClientOption();
        locationOptionNormal.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOptionNormal.setOnceLocation(false);
        locationOptionNormal.setNeedAddress(true);
        locationOptionNormal.setInterval(1 * 60 * 1000);

        locationClientNormal.setLocationOption(locationOptionNormal);
    }

    /**
     * Gives "latitude,longitude" such as "30.5,114.3", or an empty string when
     * getLastKnownLocation returns null.
     */
    public static String getLocationString() {
        String locString = "";
        AMapLocation location = getLastKnownLocation();
        if (location != null) {
            locString = String.valueOf(location.getLatitude()) + ","
                    + String.valueOf(location.getLongitude());
        }
        return locString;
    }

    /**
     * Empty string when no client has a fix; otherwise the address text on the fix, which every
     * client asks for through setNeedAddress.
     */
    public static String getLocationAddress() {
        String addressString = "";
        AMapLocation location = getLastKnownLocation();
        if (location != null) {
            addressString = location.getAddress();
        }
        return addressString;
    }
}
