/*
 * Drives the nearby-riders list of DiscoveryPeopleFragment against the test server: one rider
 * reports a location, the signed-in rider has no fix, and the list is loaded, refreshed and
 * rebuilt. Rows are read back through the adapter, so position 0 is the header and the last
 * position is the footer. Distances stay blank until a fix arrives and are then computed from it.
 * A pull refresh must replace the page rather than append to it.
 */
package com.mirelix.tboard.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.support.LocationController;
import com.mirelix.friend.FriendsTest;
import com.mirelix.friend.ui.activity.FriendDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DiscoveryPeopleFragmentTest extends FriendsTest {

    @Test
    public void refreshListsRidersOnceWithDistanceAndOpensProfile() {
        String b = signUp("13800000002", "pw2", "骑手乙");
        // The second rider's location is stored on the server before the signed-in rider loads the
        // list, so that row has coordinates to measure against.
        post("/usermgmt/v1/accounts/updategeo", "{\"accountId\":\"" + b + "\",\"location\":{\"latitude\":\"39.92\",\"longitude\":\"116.40\"}}");
        signIn("13800000001", "pw1", "阿甲");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Clearing the GPS last-known location and rebuilding the static controller leaves the
        // fragment with no position at all.
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        LocationController.destroyLocationClient();
        LocationController.initLocationController(); // no fix yet
        final DiscoveryPeopleFragment people = new DiscoveryPeopleFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, people).commitNow();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return people.mListView.getAdapter().getCount() == 4; // header, two riders, footer
            }
        });
        View first = people.mListView.getAdapter().getView(1, null, people.mListView);
        // With no fix, the distance label stays empty rather than showing a number.
        assertEquals("", ((TextView) first.findViewById(R.id.user_distance)).getText().toString());
        fix(39.91, 116.40, 0f);
        // a second pull, after 阿甲's fix went to the server, brings the page again with one
        // newcomer on top, and nobody twice
        signUp("13800000003", "pw3", "骑手丙");
        // After the refresh the newcomer takes position 1 and pushes the earlier rider to position
        // 2; a count of 5 shows nobody was listed twice.
        people.onDownPullRefresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return people.mListView.getAdapter().getCount() == 5;
            }
        });
        View row = people.mListView.getAdapter().getView(2, null, people.mListView);
        assertEquals("骑手乙", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // The fix is 0.01 degree of latitude south of the rider at the same longitude; at about
        // 111 km per degree that gives 0.01 × 111 = 1.11 km.
        assertEquals("1.11 km", ((TextView) row.findViewById(R.id.user_distance)).getText().toString());
        // Tapping the name opens the friend detail screen with that rider's account id.
        row.findViewById(R.id.user_name).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(b, next.getStringExtra("ACCOUNT_ID"));
        // back from the back stack, the new list view shows them again
        host.getSupportFragmentManager().beginTransaction().detach(people).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(people).commitNow();
        assertEquals(5, people.mListView.getAdapter().getCount());
    }
}
