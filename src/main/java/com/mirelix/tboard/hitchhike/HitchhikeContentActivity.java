/*
 * Each subclass calls customizeToolbar after setContentView. The static flag makes Fresco start
 * only once per process, and it uses the application context so no single screen is tied to it.
 */
package com.mirelix.tboard.hitchhike;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mirelix.tboard.ActivityBase;

/**
 * Base of the hitchhike screens: the layout's toolbar is the action bar, with an Up arrow that
 * closes the screen unless the screen handles it itself. The trip screens show avatars in
 * Fresco views, so Fresco is set up before the first layout.
 */
public abstract class HitchhikeContentActivity extends ActivityBase {
    private static boolean sFrescoReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so any layout set afterwards can inflate Fresco views.
        if (!sFrescoReady) {
            Fresco.initialize(getApplicationContext());
            sFrescoReady = true;
        }
        super.onCreate(savedInstanceState);
    }

    protected void customizeToolbar(Toolbar toolbar, int titleRes) {
        customizeToolbar(toolbar, getString(titleRes));
    }

    protected void customizeToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so
        // updateToolbarTitle must not be called before customizeToolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        updateToolbarTitle(title);
    }

    protected void updateToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
