/*
 * Pure conversions between speed units, rounding, kilometre strings and clock strings from
 * milliseconds. Locale.US keeps '.' as the separator and ASCII digits whatever the device locale.
 */
package com.mirelix.bike.utils;

import android.graphics.Paint;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.Locale;

/**
 * Number formatting for distances, speeds and times.
 */
public class FormatUtils {

    /** Rounds to one decimal place: 12.345 becomes 12.3. */
    public static float doubleDistance1(double value) {
        return (float) (Math.round(value * 10) / 10.0);
    }

    /** Metres per second to whole km/h, rounded. */
    public static int convertSpeedToKMH(float mps) {
        // For example, 5 m/s × 3.6 = 18 km/h.
        return Math.round(mps * 3.6f);
    }

    public static float convertSpeedToMS(float kmh) {
        return kmh / 3.6f;
    }

    /** Metres between two points. */
    public static float calculateDistance(LatLng from, LatLng to) {
        return AMapUtils.calculateLineDistance(from, to);
    }

    /** Metres as kilometres with two decimals: 1234 becomes "1.23". */
    public static String formatDistance2(float meters) {
        return String.format(Locale.US, "%.2f", meters / 1000f);
    }

    /** Milliseconds as "HH:MM:SS". */
    public static String formatShortTime(long ms) {
        long s = ms / 1000;
        // For example, 3,723,000 ms is 3723 s, giving "01:02:03". Hours are not wrapped, so 100
        // hours prints "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Milliseconds as hours and minutes, "HH:MM". */
    public static String formatShortTimeHHMM(long ms) {
        // Seconds are dropped, not rounded: 3,659,999 ms is 60 minutes, giving "01:00".
        long m = ms / 60000;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    /** Milliseconds as minutes and seconds, "MM:SS". */
    public static String formatShortTimeMMSS(long ms) {
        long s = ms / 1000;
        // Minutes are not wrapped at 60: 3,723,000 ms gives "62:03".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }
}
