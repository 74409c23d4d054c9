/*
 * A static, stateless formatting helper; the private constructor blocks instances.
 */
package com.mirelix.tingterest.utils;

import java.util.Locale;

/**
 * Formats a play time for the player labels.
 */
public final class DurationBreak {
    private DurationBreak() {
    }

    /** Milliseconds as "m:ss", e.g. 185000 gives "3:05". */
    public static String getDurationBreakdown(long millis) {
        // Integer division drops the leftover milliseconds, so 185999 also gives "3:05"; minutes
        // are never folded into hours.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
