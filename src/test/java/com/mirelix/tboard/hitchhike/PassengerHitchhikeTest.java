package com.mirelix.tboard.hitchhike;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonParser;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;
import com.mirelix.tboard.hitchhike.detail.PassengerTripDetailActivity;
import com.mirelix.tboard.hitchhike.event.HitchhikeDriverAcceptTripEvent;
import com.mirelix.tboard.hitchhike.event.HitchhikeTripStatusEvent;
import com.mirelix.tboard.hitchhike.history.PassengerHistoryTicketsActivity;
import com.mirelix.tboard.hitchhike.publish.PassengerPublishTripActivity;
import com.mirelix.tboard.hitchhike.running.PassengerRunningTripsFragment;
import com.mirelix.tboard.hitchhike.search.PoiKeywordSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import cn.iwgang.countdownview.CountdownView;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PassengerHitchhikeTest extends HitchhikeTest {

    /** Picks the first place the search screen finds for the keyword. */
    private static void pick(Activity publish, int line, String keyword) {
        publish.findViewById(line).performClick();
        final PoiKeywordSearchActivity search = next(publish, PoiKeywordSearchActivity.class);
        // typed quickly: the first letter's search is still out when the keyword's starts
        ((EditText) search.findViewById(R.id.type_address)).setText(keyword.substring(0, 1));
        ((EditText) search.findViewById(R.id.type_address)).setText(keyword);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) search.findViewById(R.id.poi_result_list)).getAdapter().getItemCount() > 0;
            }
        });
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        search.onItemClick(null, 0);
        assertTrue(search.isFinishing());
    }

    @Test
    public void publishesATripAndSeesItRunning() {
        String me = signIn("13900000001", "123456", "乘客");
        Activity hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(null)).setup().get();
        // another hub, left while its list's refresh is out
        ActivityController<HitchhikeActivity> left = Robolectric.buildActivity(HitchhikeActivity.class,
                HitchhikeActivity.newIntent(null)).setup();
        ((PassengerRunningTripsFragment) left.get().getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        left.pause().stop().destroy();
        awaitCount(hub, 0);
        assertTrue(hub.findViewById(R.id.btn_new_trip).isClickable());
        hub.findViewById(R.id.btn_new_trip).performClick();
        ActivityController<PassengerPublishTripActivity> c = Robolectric.buildActivity(PassengerPublishTripActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        PassengerPublishTripActivity publish = c.get();

        // the start is the fix's address: the nearest place, 故宫博物院
        assertEquals("东城区景山前街故宫博物院", ((TextView) publish.findViewById(R.id.start_address)).getText().toString());
        // no destination yet: nothing is sent
        publish.findViewById(R.id.btn_send).performClick();
        idle();
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertFalse(post("/roadtrust/v1/renttrip/list", "{\"customId\":\"" + me + "\"}").contains("故宫"));

        pick(publish, R.id.to_line, "颐和园");
        c.pause().resume();
        // departure time: the picker's date, then its time
        publish.findViewById(R.id.departure_time).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2030-01-02 08:30", ((TextView) publish.findViewById(R.id.departure_time)).getText().toString());
        publish.findViewById(R.id.btn_send).performClick();
        PassengerTripDetailActivity detail = next(publish, PassengerTripDetailActivity.class);
        assertTrue(publish.isFinishing());
        assertTrue(detail.findViewById(R.id.remain_layout).isShown());
        assertEquals(1, ((MapView) detail.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
        String answer = post("/roadtrust/v1/renttrip/list", "{\"customId\":\"" + me + "\",\"status\":\"1\"}");
        assertTrue(answer, answer.contains("\"fromaddress\":\"东城区景山前街故宫博物院\""));
        assertTrue(answer, answer.contains("\"toaddress\":\"颐和园\""));
        assertEquals(new GregorianCalendar(2030, 0, 2, 8, 30).getTimeInMillis(),
                new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("data").get(0)
                        .getAsJsonObject().get("orderDepartureTime").getAsLong());

        hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(0)).setup().get();
        awaitCount(hub, 1);
        assertFalse(hub.findViewById(R.id.btn_new_trip).isClickable());
        // the list's view is made anew and still shows the trip
        FragmentManager fm = ((HitchhikeActivity) hub).getSupportFragmentManager();
        Fragment running = fm.findFragmentById(R.id.container);
        fm.beginTransaction().detach(running).commitNow();
        fm.beginTransaction().attach(running).commitNow();
        awaitCount(hub, 1);
    }

    @Test
    public void waitingTripExpiresAfterTenMinutesAndIsCancelled() {
        String me = signIn("13900000002", "123456", "乘客");
        String trip = trip(me, "颐和园");
        Activity hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(0)).setup().get();
        awaitCount(hub, 1);
        ((SuperRecyclerView) hub.findViewById(R.id.ticket_list)).getRecyclerView().getChildAt(0).performClick();
        PassengerTripDetailActivity detail = next(hub, PassengerTripDetailActivity.class);

        assertTrue(detail.findViewById(R.id.remain).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(1, serverStatus(me, trip));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        awaitShown(detail, R.id.btn_ok);
        assertEquals(2, serverStatus(me, trip));
        detail.findViewById(R.id.btn_ok).performClick();
        assertEquals(HitchhikeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelsWhileWaiting() {
        String me = signIn("13900000005", "123456", "乘客");
        String trip = trip(me, "颐和园");
        Activity hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(0)).setup().get();
        awaitCount(hub, 1);
        ((SuperRecyclerView) hub.findViewById(R.id.ticket_list)).getRecyclerView().getChildAt(0).performClick();
        PassengerTripDetailActivity detail = next(hub, PassengerTripDetailActivity.class);
        detail.findViewById(R.id.btn_cancel).performClick();
        awaitShown(detail, R.id.btn_ok);
        detail.findViewById(R.id.btn_ok).performClick();
        next(detail, HitchhikeActivity.class);
        assertEquals(2, serverStatus(me, trip));
    }

    @Test
    public void driverAcceptsArrivesAndPayingClosesTheTrip() {
        String driver = driver(signUp("13900000004", "123456", "司机"));
        final String me = signIn("13900000003", "123456", "乘客");
        String trip = trip(me, "颐和园");
        Activity hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(null)).setup().get();
        awaitCount(hub, 1);
        ((SuperRecyclerView) hub.findViewById(R.id.ticket_list)).getRecyclerView().getChildAt(0).performClick();
        final PassengerTripDetailActivity detail = next(hub, PassengerTripDetailActivity.class);
        assertTrue(detail.findViewById(R.id.btn_cancel).isShown());

        // the driver accepts on the server and the push arrives
        post("/roadtrust/v1/renttrips/accept", "{\"accountId\":\"" + driver + "\",\"rentTripId\":\"" + trip + "\",\"lat\":39.95,\"lng\":116.35}");
        EventBus.getDefault().post(new HitchhikeDriverAcceptTripEvent().setRentTripId(trip).setKnightId(driver)
                .setLat(39.95).setLng(116.35).setStatus(3));
        awaitShown(detail, R.id.btn_ok);
        detail.findViewById(R.id.btn_ok).performClick();
        assertTrue(detail.findViewById(R.id.driver_line).isShown());
        assertFalse(detail.findViewById(R.id.remain_layout).isShown());
        assertEquals(2, ((MapView) detail.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "司机".equals(((TextView) detail.findViewById(R.id.nickname)).getText().toString());
            }
        });
        detail.findViewById(R.id.btn_dialer).performClick();
        assertEquals("tel:13900000004", shadowOf(detail).getNextStartedActivity().getDataString());

        status(trip, 4);
        EventBus.getDefault().post(new HitchhikeTripStatusEvent().setRentTripId(Long.valueOf(trip)).setStatus(4));
        idle();
        assertTrue(detail.findViewById(R.id.btn_pay).isShown());
        assertFalse(detail.findViewById(R.id.btn_pay).isClickable());
        status(trip, 5);
        EventBus.getDefault().post(new HitchhikeTripStatusEvent().setRentTripId(Long.valueOf(trip)).setStatus(5));
        idle();
        detail.findViewById(R.id.btn_pay).performClick();
        idle();
        // an amount that is no number sends nothing, and the dialog opens again
        ((EditText) detail.findViewById(R.id.payment)).setText(".");
        ((View) detail.findViewById(R.id.payment).getParent()).findViewById(R.id.btn_pay).performClick();
        idle();
        detail.findViewById(R.id.btn_pay).performClick();
        idle();
        ((EditText) detail.findViewById(R.id.payment)).setText("25");
        ((View) detail.findViewById(R.id.payment).getParent()).findViewById(R.id.btn_pay).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(6, serverStatus(me, trip));
        assertEquals(25, serverTrip(me, trip).get("money").getAsDouble(), 0.001);

        PassengerHistoryTicketsActivity history = Robolectric.buildActivity(PassengerHistoryTicketsActivity.class,
                PassengerHistoryTicketsActivity.newIntent()).setup().get();
        awaitCount(history, 1);
        hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(0)).setup().get();
        awaitCount(hub, 0);
        assertTrue(hub.findViewById(R.id.btn_new_trip).isClickable());
        failWhileDown(history);
    }

    @Test
    public void waitingDetailFollowsFixesAndStopsTheCountdownOnAPushedStatus() {
        String driver = driver(signUp("13900000007", "123456", "司机"));
        String me = signIn("13900000006", "123456", "乘客");
        String trip = trip(me, "颐和园");
        Activity hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(0)).setup().get();
        awaitCount(hub, 1);
        ((SuperRecyclerView) hub.findViewById(R.id.ticket_list)).getRecyclerView().getChildAt(0).performClick();
        ActivityController<PassengerTripDetailActivity> c = Robolectric.buildActivity(PassengerTripDetailActivity.class,
                awaitStarted(hub)).create();
        // a fix before the map has loaded
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.95);
        l.setLongitude(116.35);
        c.get().onLocationChanged(new AMapLocation(l));
        PassengerTripDetailActivity detail = c.start().resume().visible().get();
        idle();

        // the map deactivates its location source and activates it again: fixes still come
        AMap map = ((MapView) detail.findViewById(R.id.map)).getMap();
        map.setMyLocationEnabled(false);
        map.setMyLocationEnabled(true);
        fix(31.23, 121.47, 0f);
        assertTrue(map.getCameraPosition().target.latitude < 38);

        // the driver accepts and picks up; only the status push reaches the screen
        post("/roadtrust/v1/renttrips/accept", "{\"accountId\":\"" + driver + "\",\"rentTripId\":\"" + trip + "\"}");
        status(trip, 4);
        EventBus.getDefault().post(new HitchhikeTripStatusEvent().setRentTripId(Long.valueOf(trip)).setStatus(4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        CountdownView remain = (CountdownView) detail.findViewById(R.id.remain);
        assertTrue(remain.getMinute() + remain.getSecond() > 0);
    }
}
