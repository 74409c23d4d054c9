/*
 * A static list shared by the picker screens; each activity stays referenced until it is removed
 * from the list.
 */
package com.mirelix.bike.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open picture picker screens, so that the share screen can close them all at once.
 */
public class PublicWay {
    public static List<Activity> activityList = new ArrayList<Activity>();
}
