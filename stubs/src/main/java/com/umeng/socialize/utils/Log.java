// Stand-in for the Umeng social SDK: its log helper, passed on to android.util.Log.
package com.umeng.socialize.utils;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
