/*
 * Reads and writes per-user values in the "local_storage" preferences file, fetched from the
 * global context on each call. Writes use apply, so they reach disk asynchronously, and the ad
 * model is stored as Gson JSON.
 */
package com.mirelix.bike.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.advertisement.AdModel;

/**
 * Small values of the signed-in user kept in the app's shared preferences.
 */
public class LocalStorage {
    private static final String PREFS = "local_storage";

    private static SharedPreferences prefs() {
        return GlobalContext.getGlobalContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getAccountId() {
        // Null until setAccountId has run, and null again after clearLocalStorage.
        return prefs().getString("accountId", null);
    }

    public static void setAccountId(String accountId) {
        prefs().edit().putString("accountId", accountId).apply();
    }

    public static void clearLocalStorage() {
        // Removes every key in this file, the account id included, but leaves the "session" and
        // "test" preferences files untouched.
        prefs().edit().clear().apply();
    }

    public static long getLastUpdateGeoDatetime() {
        // The stored times read 0 when never saved.
        return prefs().getLong("lastUpdateGeo", 0);
    }

    public static void saveLastUpdateGeoDatetime(long time) {
        prefs().edit().putLong("lastUpdateGeo", time).apply();
    }

    public static long getLastRefreshDateTime() {
        return prefs().getLong("lastRefresh", 0);
    }

    public static void saveLastRefreshDatetime(long time) {
        prefs().edit().putLong("lastRefresh", time).apply();
    }

    public static long getRtRefreshTime() {
        return prefs().getLong("rtRefresh", 0);
    }

    public static void setRtRefreshTime(long time) {
        prefs().edit().putLong("rtRefresh", time).apply();
    }

    public static void setResourceCount(long count) {
        prefs().edit().putLong("resourceCount", count).apply();
    }

    public static void setWakeupFromBackground(boolean wakeup) {
        prefs().edit().putBoolean("wakeupFromBackground", wakeup).apply();
    }

    public static AdModel getAdModel() {
        // With no stored model the JSON string is null and Gson returns null, so callers must
        // handle a null AdModel.
        return new Gson().fromJson(prefs().getString("adModel", null), AdModel.class);
    }

    public static void setAdModel(AdModel adModel) {
        prefs().edit().putString("adModel", new Gson().toJson(adModel)).apply();
    }
}
