/*
 * Exercises the riding dashboard MapSpeedDashboardFragment end to end: starting, pausing and
 * stopping a ride from the speed dial, the stored route and its rows, the finish and data screens,
 * the speed chart and curtain, and Bluetooth speed input. Each test signs in, rebuilds the static
 * location client and hosts a fresh fragment. Fixes are fed through nextFix, which moves the main
 * looper's clock six seconds before each one, so ride times come in multiples of six seconds.
 * Started activities are pulled from the host's shadow with nextStarted and then built by hand to
 * check their screens.
 */
package com.mirelix.tboard.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mirelix.AppTest;
import com.mirelix.bike.R;
import com.mirelix.bike.persistence.Route;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.ui.activity.DataAnalysisActivity;
import com.mirelix.bike.ui.activity.SpeedMeterPausedActivity;
import com.mirelix.bike.ui.activity.roadtrust.RouteFinishStatusActivity;
import com.mirelix.bike.ui.view.NewCurtainView;
import com.mirelix.bike.utils.BluetoothUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.ui.view.SpeedMeterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.DeviceList;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Instrumented so that the fragment's System.currentTimeMillis() follows the test's clock.
@Config(instrumentedPackages = "com.mirelix.tboard.ui.fragment.MapSpeedDashboardFragment")
public class MapSpeedDashboardFragmentTest extends AppTest {
    /**
     * Rebuilt in setUp for each test; tearDown destroys the host unless a test has already done
     * so.
     */
    private ActivityController<FragmentActivity> host;
    private MapSpeedDashboardFragment fragment;
    private String accountId;

    @Before
    public void setUp() {
        accountId = signIn("13900000001", "secret1", "rider");
        // The tracking client is static: give it this test's location service.
        LocationController.destroyLocationClient();
        LocationController.initLocationController();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new MapSpeedDashboardFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    @After
    public void tearDown() {
        // The Bluetooth test destroys the host itself, so teardown only destroys a host that is
        // still alive.
        if (!host.get().isDestroyed()) {
            host.pause().stop().destroy();
        }
    }

    /** 6 s pass, then a fix at the given place and speed. */
    public static void nextFix(double lat, double lng, float speed) {
        // Moving the looper clock runs any timers due within those six seconds and advances the
        // time the fragment reads, so each fix lands six seconds after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        fix(lat, lng, speed);
    }

    private View v(int id) {
        return fragment.getView().findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Skips any other activities started before the wanted one, and returns null when none of the
     * recorded starts is of that class.
     */
    private Intent nextStarted(Class<?> type) {
        Intent i;
        do {
            i = shadowOf(host.get()).getNextStartedActivity();
        } while (i != null && !i.getComponent().getClassName().equals(type.getName()));
        return i;
    }

    @Test
    public void rideRecordsDistanceAndRowsAndFinishScreenShowsTheRoute() {
        v(R.id.circleprobar).performClick();
        nextFix(31.0, 121.0, 5f);
        nextFix(31.001, 121.0, 5f);
        nextFix(31.002, 121.0, 5f);
        // Each step is 0.001 degree of latitude, about 111 m. The first fix only sets the starting
        // point, so two steps give 222 m, shown as 0.22 km.
        assertEquals("0.22", ((TextView) v(R.id.distance)).getText().toString());

        // Power off ends the ride, saves the route and opens the finish screen with the route id,
        // mileage and elapsed time as extras.
        v(R.id.img_power_off).performClick();
        Intent finish = nextStarted(RouteFinishStatusActivity.class);
        long trackId = finish.getLongExtra("trackId", 0);
        Route route = PersistUtils.getRoute(trackId);
        assertEquals(222L, (long) route.getDistance());
        assertEquals(222f, finish.getFloatExtra("mileage", 0), 0);
        assertEquals(route.getEndTime() - route.getStartTime(), finish.getLongExtra("time", 0));
        // One row is stored per fix while running, so three fixes give three rows.
        assertEquals(3, PersistUtils.getRouteDataList(trackId).size());
        // Max speed is kept in m/s, as the fixes give it.
        assertEquals(5f, route.getMaxSpeed(), 0.01);

        RouteFinishStatusActivity screen = Robolectric.buildActivity(RouteFinishStatusActivity.class, finish).setup().get();
        assertEquals("里程 0.22 公里", text(screen, R.id.route_finish_distance));
        // Three fixes six seconds apart after the start give 18 seconds, and 5 m/s × 3.6 = 18
        // km/h.
        assertEquals("用时 00:00:18", text(screen, R.id.route_finish_time));
        assertEquals("最高速度 18 km/h", text(screen, R.id.route_finish_max_speed));
        v(R.id.speed_stat_total_distance).performClick();
        DataAnalysisActivity data = Robolectric.buildActivity(DataAnalysisActivity.class,
                nextStarted(DataAnalysisActivity.class)).setup().get();
        assertEquals("骑行 1 次", text(data, R.id.data_rides));
        assertEquals("里程 0.22 公里", text(data, R.id.data_distance));
        // The mileage went to the ranking: posting 0 more answers the account's total.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return post("/usermgmt/v1/mileages/new", "{\"accountId\":\"" + accountId + "\",\"mileage\":0}")
                        .contains("\"mileage\":222.0");
            }
        });
    }

    @Test
    public void pauseScreenContinuesAndStopsTheRide() {
        SpeedMeterView meter = (SpeedMeterView) v(R.id.circleprobar);
        meter.performClick();
        nextFix(31.0, 121.0, 5f);
        // A second click on a running dial pauses the ride and opens the pause screen.
        meter.performClick();
        Intent paused = nextStarted(SpeedMeterPausedActivity.class);
        nextFix(31.01, 121.0, 5f); // paused: neither distance nor a row

        SpeedMeterPausedActivity first = Robolectric.buildActivity(SpeedMeterPausedActivity.class, paused).setup().get();
        // Cancel on the pause screen resumes the ride and closes the screen.
        first.findViewById(R.id.speed_paused_cancel_layout).performClick();
        assertTrue(first.isFinishing());
        // Distance is measured from the last fix taken while running, so this fix counts 0.001
        // degree, about 111 m, and the 0.01-degree jump during the pause adds nothing.
        nextFix(31.001, 121.0, 5f);

        meter.performClick();
        SpeedMeterPausedActivity second = Robolectric.buildActivity(SpeedMeterPausedActivity.class,
                nextStarted(SpeedMeterPausedActivity.class)).setup().get();
        // The stop icon ends and saves the ride and returns the dial to ready.
        second.findViewById(R.id.speed_meter_stop_icon).performClick();
        assertTrue(second.isFinishing());

        List<Route> routes = PersistUtils.getRouteList();
        assertEquals(1, routes.size());
        assertEquals(111L, (long) routes.get(0).getDistance());
        // Two rows are stored: the fix before the pause and the one after resuming.
        assertEquals(2, PersistUtils.getRouteDataList(routes.get(0).getId()).size());
        assertEquals(SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY, meter.getSpeedStatus());
    }

    @Test
    public void nextRideIgnoresTheLastRidesCheckpointButAStillRideFinishesAfter15Minutes() {
        SpeedMeterView meter = (SpeedMeterView) v(R.id.circleprobar);
        meter.performClick();
        nextFix(31.0, 121.0, 5f);
        // Power off ends the first ride after one fix, and sixteen minutes pass before the next
        // ride starts at the same place.
        v(R.id.img_power_off).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        meter.performClick();
        nextFix(31.0, 121.0, 5f);
        // The new ride keeps running, so the stillness check does not measure against the first
        // ride's last position.
        assertEquals(SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING, meter.getSpeedStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // 0.0003 degree is about 33 m. After fifteen minutes of moving so little, the ride ends by
        // itself and is saved, which gives two routes.
        nextFix(31.0003, 121.0, 1f); // 33 m in 15 minutes
        assertEquals(SpeedMeterView.SPEED_STATUS.SPEED_STATUS_READY, meter.getSpeedStatus());
        assertEquals(2, PersistUtils.getRouteList().size());
    }

    /** A press on the dial's corner that ends without a click leaves the next tap a plain one. */
    @Test
    public void tapAfterAPressWithoutClickStartsTheMeter() {
        SpeedMeterView meter = (SpeedMeterView) v(R.id.circleprobar);
        // The dial is started, then a press that gets cancelled leaves no click pending.
        meter.performClick();
        meter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        meter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Power off returns the dial to ready, so the following tap must start it again rather
        // than count as the end of the earlier press.
        v(R.id.img_power_off).performClick();
        meter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        meter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals(SpeedMeterView.SPEED_STATUS.SPEED_STATUS_RUNNING, meter.getSpeedStatus());
    }

    @Test
    public void chartTopFollowsTheWindowsPeakAndSmallMapTapClosesTheCurtain() {
        NewCurtainView curtain = (NewCurtainView) v(R.id.curtain);
        v(R.id.circleprobar).performClick();
        // One high reading followed by seventy readings of 20 pushes the 100 out of the chart's
        // window, so the top of 25 is set from the 20s alone.
        curtain.setSpeedMeterSpeed(100);
        for (int i = 0; i < 70; i++) {
            curtain.setSpeedMeterSpeed(20);
        }
        assertEquals(25f, ((LineChartView) v(R.id.speed_chart)).getCurrentViewport().top, 0);
        // a short downward drag leaves the open curtain open
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 150}}) {
            curtain.onTouch(curtain.mSpeedMeterAllLayout, MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        assertTrue(curtain.isOpen);

        // Tapping the small map closes the curtain, and the green title opens it again.
        v(R.id.small_mapview).performClick();
        assertFalse(curtain.isOpen);
        v(R.id.title_green).performClick();
        assertTrue(curtain.isOpen);
    }

    @Test
    public void pickedBluetoothDeviceReplacesGpsSpeedUntilDisconnectAndLeavesAGoneScreenAlone() {
        // An OK result from the enable request goes on to open the device list.
        fragment.handleActivityResult(BluetoothState.REQUEST_ENABLE_BT, Activity.RESULT_OK, null);
        assertNotNull(nextStarted(DeviceList.class));
        fragment.handleActivityResult(BluetoothState.REQUEST_CONNECT_DEVICE, Activity.RESULT_OK,
                new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));
        v(R.id.circleprobar).performClick();
        // The frame is handed to the link as if the device had sent it; while linked, the shown
        // speed follows the device and not the fix.
        GlobalContext.getBluetoothSPP().deliver("<030,040,000123,0012,3,0050".getBytes(), null);
        nextFix(31.0, 121.0, 5f);
        assertEquals("30", ((TextView) v(R.id.speed)).getText().toString());
        BluetoothUtils.disconnect();
        nextFix(31.001, 121.0, 5f);
        // After disconnecting, the GPS speed shows again: 5 m/s × 3.6 = 18 km/h.
        assertEquals("18", ((TextView) v(R.id.speed)).getText().toString());

        // With the screen destroyed, autoConnect still finds the device chosen earlier, and the
        // disconnect must leave the gone screen untouched.
        host.pause().stop().destroy();
        assertTrue(BluetoothUtils.autoConnect()); // the device picked before
        BluetoothUtils.disconnect();
    }
}
