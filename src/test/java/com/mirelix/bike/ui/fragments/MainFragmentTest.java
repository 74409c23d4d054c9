/*
 * Robolectric tests of the home screen that MainActivity hosts. They check which child fragment of
 * the tagged MainFragment is visible after tab clicks or a launch intent, what the me tab shows
 * from figures the test server computes, and the update offer dialog. Each test signs in through
 * AppTest helpers, seeds server state with post, then builds the activity with setup(). It drives
 * the activity with clicks, idle() and await() polling and ends with pause, stop and destroy.
 */
package com.mirelix.bike.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.friend.ui.activity.MainActivity;
import com.mirelix.tboard.ui.fragment.DiscoveryFragment;
import com.mirelix.tboard.ui.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends AppTest {
    /**
     * Finds the host fragment by its manager tag and returns the first child of the requested
     * class that is currently visible, or null. The isVisible check is needed because a child can
     * sit in the manager without being the one on screen, so finding an instance alone would not
     * prove the tab switched.
     */
    private static Fragment shown(MainActivity activity, Class<?> type) {
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void homeOpensOnRidingAndSwitchesTabs() {
        signIn("13800000001", "secret1", "ann");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = c.get();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        // The riding map is the starting tab, so it must be visible before any click.
        assertTrue(main.getMapFragment().isVisible());
        activity.findViewById(R.id.layout_discovery).performClick();
        // idle() runs the queued main-looper work so the fragment change from the click is applied
        // before the check.
        idle();
        assertTrue(shown(activity, DiscoveryFragment.class) != null);
        assertFalse(main.getMapFragment().isVisible());
        activity.findViewById(R.id.layout_mine).performClick();
        idle();
        assertTrue(shown(activity, MineFragment.class) != null);
        // Tearing the activity down releases it before the next test builds its own.
        c.pause().stop().destroy();
    }

    @Test
    public void meTabShowsTheFiguresTheServerComputes() {
        String ann = signIn("13800000001", "secret1", "ann");
        String bob = signUp("13800000002", "secret2", "bob");
        String cid = signUp("13800000003", "secret3", "cid");
        String dan = signUp("13800000004", "secret4", "dan");
        // befriend is called in both argument orders, and the rank below counts both bob and cid,
        // so either order makes a mutual friendship.
        befriend(ann, bob);
        befriend(cid, ann);
        // Mileage is in metres and period in milliseconds: 12345 m over 600000 ms, which is 10
        // min.
        post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + ann + "\",\"mileage\":12345,\"period\":600000}");
        post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + bob + "\",\"mileage\":20000,\"period\":600000}");
        post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + cid + "\",\"mileage\":5000,\"period\":600000}");
        // dan, a stranger, rode the most: the rank is among ann's friends and ann
        post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + dan + "\",\"mileage\":30000,\"period\":600000}");
        // fetched with the cache just reset, the mileage is ann's
        AccountUtils.getMileageInfoAsync();
        // getMileageInfoAsync returns at once, so the test polls until the cached mileage is
        // non-null instead of racing the network answer.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AccountUtils.getMileage() != null;
            }
        });
        assertEquals(12345.0, AccountUtils.getMileage(), 0);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = c.get();
        activity.findViewById(R.id.layout_mine).performClick();
        // The me tab fills its fields asynchronously, so the test waits until all three texts are
        // non-empty before asserting.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.mileage)).length() > 0
                        && ((TextView) activity.findViewById(R.id.rank)).length() > 0
                        && ((TextView) activity.findViewById(R.id.trend_num)).length() > 0;
            }
        });
        // 12345 m / 1000 = 12.345, shown to two decimals as 12.35 with a km suffix.
        assertEquals("12.35 km", ((TextView) activity.findViewById(R.id.mileage)).getText().toString());
        // Among ann (12345), bob (20000) and cid (5000), bob leads and ann comes second; dan's
        // 30000 is not counted because dan is no friend.
        assertEquals("2", ((TextView) activity.findViewById(R.id.rank)).getText().toString());
        // No posts were uploaded for this account, so the count is zero.
        assertEquals("0", ((TextView) activity.findViewById(R.id.trend_num)).getText().toString());
        assertEquals("ann", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void notifyNewTrendOpensTheDiscoveryTab() {
        signIn("13800000001", "secret1", "ann");
        // The action and resourceId extras imitate a new-trend notification; the test checks only
        // the tab, not the resource id.
        Intent intent = new Intent().putExtra("action", "notifyNewTrend").putExtra("resourceId", "7");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        assertTrue(shown(c.get(), DiscoveryFragment.class) != null);
        c.pause().stop().destroy();
    }

    @Test
    public void aNewerVersionIsOfferedAndOpensItsLink() {
        signIn("13800000001", "secret1", "ann");
        // PORT is the test server's port; the url is only expected back in the started intent and
        // is never fetched here.
        String url = "http://127.0.0.1:" + PORT + "/files/bike.apk";
        // Registers a version through the admin route; the test expects the app to treat
        // versionCode 12600 as newer than its own and offer it.
        post("/admin/versions", "{\"type\":3,\"versionCode\":12600,\"versionName\":\"1.0.26\",\"url\":\"" + url + "\"}");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The version check runs after launch and shows its dialog later, so the test polls for
        // the latest AlertDialog.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0.26", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button must start an activity whose data string is exactly the registered
        // url.
        assertEquals(url, shadowOf(c.get()).getNextStartedActivity().getDataString());
        c.pause().stop().destroy();
    }
}
