/*
 * Keeps one "loggedIn" flag in the "session" preferences file. login and logout write it and
 * isLoggedIn reads it; it is false before the first write.
 */
package com.mirelix.bike.utils;

import android.content.Context;

import com.mirelix.bike.support.GlobalContext;

/**
 * Whether a user session is open: it opens when the home screen starts and ends on logout.
 */
public class SessionUtils {
    private static final String PREFS = "session";

    public static void login() {
        setLoggedIn(true);
    }

    public static void logout() {
        setLoggedIn(false);
    }

    public static boolean isLoggedIn() {
        return GlobalContext.getGlobalContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("loggedIn", false);
    }

    private static void setLoggedIn(boolean loggedIn) {
        // apply writes to disk asynchronously, but isLoggedIn sees the new value at once from the
        // in-memory preferences.
        GlobalContext.getGlobalContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("loggedIn", loggedIn).apply();
    }
}
