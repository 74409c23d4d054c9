/*
 * Sets up the channel's home screen and connects its navigation drawer to the toolbar.
 */
package com.mirelix.tingterest.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mirelix.bike.R;
import com.mirelix.tingterest.fragment.NavigationDrawerFragment;

/**
 * Home of the channel: FragmentRecommends with the navigation drawer, both declared in the layout.
 */
public class TinterestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ting_activity_tinterest);
        // The fragment exists once setContentView has inflated the layout, so this lookup must
        // come after that call.
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // Passes the drawer's own id so that setUp can find its view in this activity.
        drawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),
                (Toolbar) findViewById(R.id.toolbar));
    }
}
