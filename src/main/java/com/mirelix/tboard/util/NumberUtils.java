/*
 * Formats doubles as plain decimal strings with US symbols, so a device set to a comma locale
 * still gets a dot.
 */
package com.mirelix.tboard.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting for distances and amounts. A dot is always the decimal separator.
 */
public class NumberUtils {

    /**
     * At most two decimals, no trailing zeros: 12.345 gives "12.35", 3.0 gives "3".
     */
    public static String formatNumber(double number) {
        // A new formatter is made for each call, so no DecimalFormat instance is shared between
        // threads.
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }

    /**
     * Exactly two decimals, without a currency sign: 12.5 gives "12.50". A missing amount is
     * shown as 0.
     */
    public static String formatCurrency(Double amount) {
        // Null and NaN both become 0, which gives "0.00".
        double value = amount == null || amount.isNaN() ? 0 : amount;
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
