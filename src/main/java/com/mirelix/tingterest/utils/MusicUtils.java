/*
 * Holds one process-wide, mutable track list in a static field; the class cannot be instantiated.
 */
package com.mirelix.tingterest.utils;

import com.mirelix.tingterest.pojo.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The track list PlayService steps through with next() and pre().
 */
public final class MusicUtils {
    public static List<Music> sMusicList = new ArrayList<Music>();

    private MusicUtils() {
    }
}
