package com.mirelix.tboard.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.ui.activity.LauncherActivity;
import com.mirelix.bike.ui.activity.roadtrust.RoadTrustShareActivity;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.SessionUtils;
import com.mirelix.friend.ui.activity.MainActivity;
import com.mirelix.tboard.ActivityBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvertisementTest extends AppTest {
    private static final String PAGE = "http://127.0.0.1:" + PORT + "/ad-page";
    private static final String PIC = "http://127.0.0.1:" + PORT + "/ad.jpg";

    /** A freshly started app, also for the tests after these: the state is kept in statics. */
    @Before
    @After
    public void freshStart() throws Exception {
        Object ad = AdvertiseManager.getInstance();
        set(ad, "appState", AdvertiseManager.AppState.FROM_LAUNCH);
        set(ad, "prevState", AdvertiseManager.AppState.FROM_LAUNCH);
        set(ad, "preAdShowTime", null);
        set(ad, "canAdShow", false);
        set(ad, "adModel", null);
        Field started = ActivityBase.class.getDeclaredField("sStarted");
        started.setAccessible(true);
        started.setInt(null, 0);
    }

    @Before
    public void putAd() {
        post("/admin/advertisement", "{\"adurl\":\"" + PAGE + "\",\"picurl\":\"" + PIC + "\",\"playcount\":\"5\"}");
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static void awaitDownload() {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return LocalStorage.getAdModel() != null;
            }
        });
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void launchWithStoredLoginShowsTheDownloadedAdThenGoesHome() {
        signIn("13900000021", "pw", "骑手");
        SessionUtils.login();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent show = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AdShowActivity.class.getName(), show.getComponent().getClassName());
        awaitDownload();

        AdShowActivity ad = Robolectric.buildActivity(AdShowActivity.class, show).setup().get();
        assertEquals(PIC, AdvertiseManager.getInstance().getAdModel().bitmap);
        assertEquals(4, LocalStorage.getAdModel().playCount);
        assertEquals("3", ((TextView) ad.findViewById(R.id.timer)).getText().toString());
        ad.onBackPressed();
        assertFalse(ad.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), next(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tappingThePictureOpensTheDetailAndStopsTheCountdown() {
        AdvertiseManager.getInstance().downloadAdvertise();
        awaitDownload();
        AdShowActivity ad = Robolectric.buildActivity(AdShowActivity.class).setup().get();
        ad.findViewById(R.id.big_pic).performClick();
        Intent detail = shadowOf(ad).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), detail.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(ad));

        AdDetailActivity page = Robolectric.buildActivity(AdDetailActivity.class, detail).setup().get();
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.ad_detail_web)).getLastLoadedUrl());
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(page));
    }

    /** Without a downloaded ad a tap on the picture does nothing and the countdown goes home. */
    @Test
    public void tapWithoutAnAdKeepsTheCountdown() {
        AdShowActivity ad = Robolectric.buildActivity(AdShowActivity.class).setup().get();
        View pic = ad.findViewById(R.id.big_pic);
        pic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), next(ad));
    }

    @Test
    public void adShowsAgainAfterTheBackgroundPastTheIntervalButNotAfterAPhoto() {
        signIn("13900000022", "pw", "骑手");
        Robolectric.buildActivity(AdShowActivity.class).create();
        ActivityController<RoadTrustShareActivity> c = Robolectric.buildActivity(RoadTrustShareActivity.class).setup();
        RoadTrustShareActivity screen = c.get();

        c.pause().stop().restart().resume();
        assertNull(next(screen));

        screen.photo();
        c.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofMillis(AdvertisePolicy.INTERVAL));
        shadowOf(screen).clearNextStartedActivities();
        c.restart().resume();
        assertNull(next(screen));

        c.pause().stop().restart().resume();
        assertEquals(AdShowActivity.class.getName(), next(screen));
    }
}
