/*
 * Reads ANDROID_ID through the global context's content resolver and uses it as both the device id
 * and the push token.
 */
package com.mirelix.bike.utils;

import android.provider.Settings;

import com.mirelix.bike.support.GlobalContext;

public class PhoneUtils {
    public static String getDeviceId() {
        return Settings.Secure.getString(GlobalContext.getGlobalContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** The push token is registered per device, so the device id serves as the token. */
    public static String getDeviceToken() {
        return getDeviceId();
    }
}
