/*
 * Forwards each call unchanged to android.util.Log.i; the class cannot be instantiated.
 */
package com.mirelix.tingterest.utils;

import android.util.Log;

/**
 * The channel's log line: one tag and one message, at info level.
 */
public final class L {
    private L() {
    }

    public static void l(String tag, String msg) {
        Log.i(tag, msg);
    }
}
