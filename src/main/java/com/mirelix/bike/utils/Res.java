/*
 * Stores one static context that FileUtils reads through the package-private field.
 */
package com.mirelix.bike.utils;

import android.content.Context;

/**
 * Keeps the application context for the picture picker helpers (FileUtils saves under its files
 * directory); the share screen sets it up first thing.
 */
public class Res {
    static Context sContext;

    public static void init(Context context) {
        // Storing the application context keeps a passed activity from being retained.
        sContext = context.getApplicationContext();
    }
}
