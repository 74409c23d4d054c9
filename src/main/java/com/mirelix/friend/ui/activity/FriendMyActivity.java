package com.mirelix.friend.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mirelix.bike.R;
import com.mirelix.friend.ui.fragment.FriendListFragment;
import com.mirelix.tboard.ActivityBase;

/**
 * Host screen that places a FriendListFragment in friend_my_frame_container.
 */
public class FriendMyActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_activity_my);

        this.show();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    private void show() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace() runs on every onCreate, so after recreation a new fragment takes the
        // container's place.
        ft.replace(R.id.friend_my_frame_container, new FriendListFragment());
        ft.commit();
    }
}
