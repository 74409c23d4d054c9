/*
 * Hosts one RtResourceListFragment whose arguments carry the signed-in account's id under the
 * author key, and closes on the up button.
 */
package com.mirelix.tboard.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.mirelix.bike.R;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.roadtrust.discovery.RtResourceListFragment;

/**
 * The road reports of the signed-in account: the shared resource list restricted to its author id.
 */
public class MyRtResourcesActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rt_resources);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RtResourceListFragment instance = new RtResourceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.BUNDLE_ARGUMENT_AUTHOR_ID, AccountUtils.getAccountID());
        instance.setArguments(bundle);
        // replace runs on every onCreate, recreation included, and removes whatever the container
        // already holds. The container therefore never holds two lists.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container_my_trends, instance).commit();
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
