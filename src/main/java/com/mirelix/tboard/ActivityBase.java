/*
 * Keeps two pieces of static state shared by every subclass screen. One is a list of created
 * activities: each is added in onCreate and removed in onDestroy. The other is a counter of
 * started screens: onStart adds one and onStop takes one away. When the counter goes from 0 to 1
 * the app came to the front, and when it goes from 1 to 0 the app left; both steps update
 * AdvertiseManager's app state.
 */
package com.mirelix.tboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mirelix.bike.support.Constants;
import com.mirelix.tboard.advertisement.AdShowActivity;
import com.mirelix.tboard.advertisement.AdvertiseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: it knows the open screens so that the app can be left from any of
 * them, and tells AdvertiseManager when the app goes to the background and comes back.
 */
public class ActivityBase extends AppCompatActivity {
    /**
     * Holds each screen until its onDestroy; exitAppComplete walks a copy, so changes to this list
     * during finishing do not break the loop.
     */
    private static final List<Activity> sActivities = new ArrayList<Activity>();
    /** Started screens of the app; 0 means the app is in the background. */
    private static int sStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
    }

    /** Back in the foreground: the splash ad shows again when AdvertiseManager allows it. */
    @Override
    protected void onStart() {
        super.onStart();
        // Post-increment means only the first started screen, seeing 0, runs the foreground
        // branch; moving between two screens keeps the counter above 0 and shows no ad.
        if (sStarted++ == 0) {
            AdvertiseManager ad = AdvertiseManager.getInstance();
            ad.setAppState(AdvertiseManager.AppState.IN_FOREGROUND);
            // The ad starts only when the previous state was background, not camera, and the
            // manager allows it.
            if (ad.getPrevState() == AdvertiseManager.AppState.IN_BACKGROUND && ad.canAdShow()) {
                startActivity(new Intent(this, AdShowActivity.class));
            }
        }
        // The camera marker is cleared once the screen is visible again, so a later stop of this
        // screen counts as a normal trip to the background.
        getIntent().removeExtra(Constants.BUNDLE_APP_STATE);
    }

    /**
     * The last screen stopped: the app went to the background, or to the camera when the screen
     * marked its intent so (RoadTrustShareActivity), which brings no ad on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // A rotation stops and restarts the screen; the isChangingConfigurations check keeps that
        // brief drop to 0 from counting as leaving the app.
        if (--sStarted == 0 && !isChangingConfigurations()) {
            boolean photo = AdvertiseManager.AppState.IN_CAMERA_PHOTO.name()
                    .equals(getIntent().getStringExtra(Constants.BUNDLE_APP_STATE));
            AdvertiseManager.getInstance().setAppState(photo ? AdvertiseManager.AppState.IN_CAMERA_PHOTO
                    : AdvertiseManager.AppState.IN_BACKGROUND);
            // The next return may show an ad only after a real trip to the background, not after
            // the camera.
            AdvertiseManager.getInstance().setAdShow(!photo);
        }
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
