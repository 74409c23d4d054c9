/*
 * A screen showing the app name and the text R.string.about_version filled with
 * BuildConfig.VERSION_NAME. Its up arrow closes the screen.
 */
package com.mirelix.bike.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.mirelix.bike.BuildConfig;
import com.mirelix.bike.R;
import com.mirelix.tboard.ActivityBase;

/**
 * Shows the app name and its version.
 */
public class AboutActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home. Finishing here goes back to
        // whatever screen opened this one, rather than to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
