/*
 * Formats epoch milliseconds as a local date-time string and durations as hours and minutes,
 * building a fresh formatter on each call.
 */
package com.mirelix.tboard.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. Times are milliseconds since the epoch, shown in the device's time
 * zone.
 */
public class DateUtils {

    /**
     * Year, month and day, then 24-hour time to the minute; seconds are dropped.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatDateTime(long millis) {
        return formatDateTime(new Date(millis));
    }

    public static String formatDateTime(Date date) {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * The time a post or note was created, for display.
     */
    public static String translateDateTime(long millis) {
        return formatDateTime(millis);
    }

    /**
     * A duration in milliseconds as hours and minutes, e.g. 5580000 gives "1 h 33 min".
     */
    public static CharSequence formatDuration(long millis) {
        // Negative durations count as zero, and integer division drops leftover seconds: 59999
        // gives 0 minutes, so "0 min".
        long minutes = Math.max(0L, millis) / 60000L;
        long hours = minutes / 60;
        // Under an hour only minutes show, e.g. "45 min" rather than "0 h 45 min".
        if (hours == 0) {
            return minutes + " min";
        }
        return hours + " h " + (minutes % 60) + " min";
    }
}
