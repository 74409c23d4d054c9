/*
 * Holds only static fields, so the selection lasts across activities for the life of the process.
 */
package com.mirelix.bike.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for the road report being written, shared by the share screen and the album
 * and gallery screens.
 */
public class Bimp {
    public static int max = 0;
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
