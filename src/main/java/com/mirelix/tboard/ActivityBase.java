package com.mirelix.tboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: it knows the open screens so that the app can be left from any of
 * them.
 */
public class ActivityBase extends AppCompatActivity {
    private static final List<Activity> sActivities = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        sActivities.remove(this);
        super.onDestroy();
    }

    /** Closes every open screen of the app. */
    protected void exitAppComplete() {
        for (Activity activity : new ArrayList<Activity>(sActivities)) {
            activity.finish();
        }
    }
}
