/*
 * A screen with no layout that decides where the app goes next, starts that screen, and closes
 * itself.
 */
package com.mirelix.bike.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirelix.bike.utils.SessionUtils;
import com.mirelix.friend.ui.activity.MainActivity;
import com.mirelix.tboard.advertisement.AdShowActivity;
import com.mirelix.tboard.advertisement.AdvertiseManager;

/**
 * The app's start: fetches the splash ad for later; a stored login goes on through the splash ad
 * (when AdvertiseManager allows it) to the home screen, anyone else to the login screen.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The download starts on every launch, before the choice is made, whichever screen is
        // picked.
        AdvertiseManager.getInstance().downloadAdvertise();
        // The login check comes first, so a user who is not logged in always goes to
        // LoginActivity, whether or not an ad could be shown.
        Class<?> next = !SessionUtils.isLoggedIn() ? LoginActivity.class
                : AdvertiseManager.getInstance().canAdShow() ? AdShowActivity.class : MainActivity.class;
        startActivity(new Intent(this, next));
        // Finishing takes this screen off the back stack, so pressing Back on the next screen does
        // not return here.
        finish();
    }
}
