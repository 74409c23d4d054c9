/*
 * Format checks for mobile numbers and passwords; null fails both, and matches tests the whole
 * string.
 */
package com.mirelix.bike.utils;

public class ValidateUtils {
    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** 6 to 20 characters without spaces. */
    public static boolean checkPassword(String password) {
        // \S excludes every whitespace character, tabs and newlines included.
        return password != null && password.matches("\\S{6,20}");
    }
}
