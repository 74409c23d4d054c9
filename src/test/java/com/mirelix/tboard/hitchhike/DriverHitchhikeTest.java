package com.mirelix.tboard.hitchhike;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;
import com.mirelix.tboard.hitchhike.bean.CallcarBean;
import com.mirelix.tboard.hitchhike.detail.DriverTripDetailActivity;
import com.mirelix.tboard.hitchhike.event.HitchhikePayReceivedEvent;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.history.DriverHistoryTicketsActivity;
import com.mirelix.tboard.hitchhike.pending.DriverPendingTicketsActivity;
import com.mirelix.tboard.hitchhike.pick.DriverNotificationDialog;
import com.mirelix.tboard.hitchhike.running.DriverRunningTripsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverHitchhikeTest extends HitchhikeTest {

    /** The running list shows n trips once the server has answered; pending opens only with none. */
    private static void awaitRunning(final Activity hub, final int n) {
        awaitCount(hub, n);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return hub.findViewById(R.id.btn_pending).isClickable() == (n == 0);
            }
        });
    }

    /** The driver opens the pending list and the first row's detail. */
    private static DriverTripDetailActivity openPending(Activity from) {
        from.findViewById(R.id.btn_pending).performClick();
        DriverPendingTicketsActivity pending = next(from, DriverPendingTicketsActivity.class);
        awaitCount(pending, 1);
        ((SuperRecyclerView) pending.findViewById(R.id.ticket_list)).getRecyclerView().getChildAt(0)
                .findViewById(R.id.btn_action).performClick();
        return next(pending, DriverTripDetailActivity.class);
    }

    @Test
    public void registersThenAcceptsPicksUpAndArrives() throws Exception {
        String passenger = signUp("13900000011", "123456", "乘客");
        String trip = trip(passenger, "颐和园");
        // a driver who leaves the form for the passenger tab before the server has answered
        String leaving = signIn("13900000013", "123456", "司机");
        HitchhikeActivity left = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(1)).setup().get();
        awaitShown(left, R.id.btn_save);
        ((EditText) left.findViewById(R.id.vehicle_brand)).setText("大众");
        ((EditText) left.findViewById(R.id.vehicle_number)).setText("京A54321");
        left.findViewById(R.id.btn_save).performClick();
        left.findViewById(R.id.tab_passenger).performClick();
        left.getSupportFragmentManager().executePendingTransactions();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return HitchhikeNetworkHelper.INSTANCE.getDriver() != null;
            }
        });
        // the server keeps the car under the request's brand and license keys
        String car = new Scanner(new URL("http://127.0.0.1:" + PORT + "/roadtrust/v1/drivers/" + leaving).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        assertTrue(car, car.contains("大众") && car.contains("京A54321"));

        signIn("13900000012", "123456", "老司机");
        Activity hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(1)).setup().get();
        awaitShown(hub, R.id.btn_save);
        EditText brand = (EditText) hub.findViewById(R.id.vehicle_brand);
        EditText number = (EditText) hub.findViewById(R.id.vehicle_number);
        hub.findViewById(R.id.btn_save).performClick();
        assertEquals(hub.getString(R.string.please_type_vehicle_brand), String.valueOf(brand.getError()));
        brand.setText("大众");
        idle();
        hub.findViewById(R.id.btn_save).performClick();
        assertEquals(hub.getString(R.string.please_type_car_number), String.valueOf(number.getError()));
        number.setText("京A12345");
        idle();
        hub.findViewById(R.id.btn_save).performClick();
        hub = next(hub, HitchhikeActivity.class);
        awaitCount(hub, 0);
        // a release build writes no request or answer, with the car's plate, to the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("京A12345"));
        }

        final DriverTripDetailActivity detail = openPending(hub);
        assertEquals(2, ((MapView) detail.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "乘客".equals(((TextView) detail.findViewById(R.id.nickname)).getText().toString());
            }
        });
        detail.findViewById(R.id.btn_dialer).performClick();
        assertEquals("tel:13900000011", shadowOf(detail).getNextStartedActivity().getDataString());
        idle();
        detail.findViewById(R.id.btn_confirm_hitchhike).performClick();
        awaitShown(detail, R.id.btn_pickup_customer);
        assertFalse(detail.findViewById(R.id.btn_confirm_hitchhike).isShown());
        assertEquals(3, serverStatus(passenger, trip));
        detail.findViewById(R.id.btn_pickup_customer).performClick();
        awaitShown(detail, R.id.btn_customer_arrive);
        assertEquals(4, serverStatus(passenger, trip));
        // the map deactivates its location source and activates it again: fixes still come
        AMap map = ((MapView) detail.findViewById(R.id.map)).getMap();
        map.setMyLocationEnabled(false);
        map.setMyLocationEnabled(true);
        fix(31.23, 121.47, 0f);
        assertTrue(map.getCameraPosition().target.latitude < 38);
        detail.findViewById(R.id.btn_customer_arrive).performClick();
        awaitShown(detail, R.id.btn_ok);
        assertEquals(5, serverStatus(passenger, trip));
        detail.findViewById(R.id.btn_ok).performClick();
        assertEquals(HitchhikeActivity.class.getName(), shadowOf(detail)
                .getNextStartedActivity().getComponent().getClassName());

        hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(1)).setup().get();
        awaitRunning(hub, 1);
    }

    @Test
    public void pendingListPagesByTen() {
        String passenger = signUp("13900000021", "123456", "乘客");
        for (int i = 0; i < 23; i++) {
            trip(passenger, "颐和园" + i);
        }
        signIn("13900000022", "123456", "老司机");
        DriverPendingTicketsActivity pending = Robolectric.buildActivity(DriverPendingTicketsActivity.class,
                DriverPendingTicketsActivity.newIntent()).setup().get();
        // page 0, and page 1 that the list asks for itself while its end is in sight
        awaitCount(pending, 20);
        pending.onMoreAsked(20, 0, 19);
        awaitCount(pending, 23);
        // a page that fails is asked for again by the next load-more
        stopServer();
        ShadowToast.reset();
        pending.onMoreAsked(23, 0, 22);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        startServer();
        passenger = signUp("13900000021", "123456", "乘客");
        for (int i = 0; i < 31; i++) {
            trip(passenger, "故宫" + i);
        }
        pending.onMoreAsked(23, 0, 22);
        awaitCount(pending, 24);
        pending.onRefresh();
        awaitCount(pending, 10);

        CallcarBean call = new CallcarBean();
        call.nickname = "乘客";
        call.fromaddress = "天安门广场";
        DriverNotificationDialog dialog = new DriverNotificationDialog(pending, call);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("天安门广场", ((TextView) dialog.findViewById(R.id.from_address)).getText().toString());
        failWhileDown(pending);
    }

    @Test
    public void paidPushShowsTheAmountAndDropsThePaidTrip() {
        String passenger = signUp("13900000031", "123456", "乘客");
        String trip = trip(passenger, "颐和园");
        trip(signUp("13900000033", "123456", "乘客"), "故宫");
        String me = driver(signIn("13900000032", "123456", "司机"));
        post("/roadtrust/v1/renttrips/accept", "{\"accountId\":\"" + me + "\",\"rentTripId\":\"" + trip + "\"}");
        status(trip, 5);
        // another hub, left while its list's refresh is out
        ActivityController<HitchhikeActivity> left = Robolectric.buildActivity(HitchhikeActivity.class,
                HitchhikeActivity.newIntent(1)).setup();
        ((DriverRunningTripsFragment) left.get().getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        left.pause().stop().destroy();
        Activity hub = Robolectric.buildActivity(HitchhikeActivity.class, HitchhikeActivity.newIntent(1)).setup().get();
        awaitRunning(hub, 1);
        // the list's view is made anew and still shows the trip
        FragmentManager fm = ((HitchhikeActivity) hub).getSupportFragmentManager();
        Fragment running = fm.findFragmentById(R.id.container);
        fm.beginTransaction().detach(running).commitNow();
        fm.beginTransaction().attach(running).commitNow();
        awaitRunning(hub, 1);

        post("/roadtrust/v1/renttrips/pay", "{\"accountId\":\"" + passenger + "\",\"rentTripId\":\"" + trip + "\",\"money\":30}");
        EventBus.getDefault().post(new HitchhikePayReceivedEvent().setMoney(30.0).setRentTripId(trip).setStatus(6));
        idle();
        assertEquals("收到 30.00 元", ShadowToast.getTextOfLatestToast());
        awaitRunning(hub, 0);
        hub.findViewById(R.id.btn_history).performClick();
        DriverHistoryTicketsActivity history = next(hub, DriverHistoryTicketsActivity.class);
        awaitCount(history, 1);
        failWhileDown(history);
    }

    @Test
    public void acceptLostToAnotherDriverKeepsTheTicketWaiting() {
        String passenger = signUp("13900000041", "123456", "乘客");
        String trip = trip(passenger, "颐和园");
        String other = driver(signUp("13900000043", "123456", "司机"));
        driver(signIn("13900000042", "123456", "司机"));
        DriverPendingTicketsActivity pending = Robolectric.buildActivity(DriverPendingTicketsActivity.class,
                DriverPendingTicketsActivity.newIntent()).setup().get();
        awaitCount(pending, 1);
        ((SuperRecyclerView) pending.findViewById(R.id.ticket_list)).getRecyclerView().getChildAt(0)
                .findViewById(R.id.btn_action).performClick();
        ActivityController<DriverTripDetailActivity> c = Robolectric.buildActivity(DriverTripDetailActivity.class,
                shadowOf(pending).getNextStartedActivity()).setup();

        post("/roadtrust/v1/renttrips/accept", "{\"accountId\":\"" + other + "\",\"rentTripId\":\"" + trip + "\"}");
        ShadowToast.reset();
        c.get().findViewById(R.id.btn_confirm_hitchhike).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        c.pause().resume();
        assertTrue(c.get().findViewById(R.id.btn_confirm_hitchhike).isShown());
        assertFalse(c.get().findViewById(R.id.btn_pickup_customer).isShown());
    }
}
