package com.mirelix.bike.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirelix.bike.utils.SessionUtils;
import com.mirelix.tboard.advertisement.AdShowActivity;

/**
 * The app's start: a stored login goes on through the splash ad to the home screen, anyone else
 * to the login screen.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = SessionUtils.isLoggedIn() ? AdShowActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
