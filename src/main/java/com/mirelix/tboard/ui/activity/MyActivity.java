/*
 * Shows the signed-in account's avatar and nickname and, below them, a RtResourceListFragment that
 * gets this account's id as its author argument. The up button closes the screen.
 */
package com.mirelix.tboard.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.roadtrust.discovery.RtResourceListFragment;

/**
 * The signed-in user's own page: avatar, name and own road reports.
 */
public class MyActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AccountUtils.SetHeaderName((ImageView) findViewById(R.id.my_avatar), (TextView) findViewById(R.id.my_nickname), this);
        // Only on a fresh start: after recreation the fragment manager restores the list it
        // already holds, and adding again would stack a second one.
        if (savedInstanceState == null) {
            RtResourceListFragment list = new RtResourceListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.BUNDLE_ARGUMENT_AUTHOR_ID, AccountUtils.getAccountID());
            list.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.my_resources, list).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button finishes this screen rather than opening a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
