/*
 * Sets the shortest gap between ad shows: 24*3600*1000 = 86,400,000 ms.
 */
package com.mirelix.tboard.advertisement;

public class AdvertisePolicy {
    public static long INTERVAL = 24 * 3600 * 1000;
}
