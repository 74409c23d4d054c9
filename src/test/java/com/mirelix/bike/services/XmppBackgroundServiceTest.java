/*
 * Checks that a push held on the server reaches the app once XmppBackgroundService starts. The
 * test subscribes itself on the default EventBus and keeps the latest matching event. Before it
 * starts the service, it sets up a driver, a signed-in passenger and an accepted trip through
 * direct server calls.
 */
package com.mirelix.bike.services;

import com.mirelix.AppTest;
import com.mirelix.friend.event.ReceviceShareLocOneEvent;
import com.mirelix.tboard.hitchhike.event.HitchhikeDriverAcceptTripEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

/** Needs the XMPP stand-in running (stubs/xmpp/start.sh, called by .ci/run). */
public class XmppBackgroundServiceTest extends AppTest {
    private ServiceController<XmppBackgroundService> service;
    /**
     * volatile because the event may be delivered on another thread while await polls on the test
     * thread.
     */
    private volatile Object received;

    public void onEvent(ReceviceShareLocOneEvent event) {
        received = event;
    }

    public void onEvent(HitchhikeDriverAcceptTripEvent event) {
        received = event;
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        // Null when a test never started the service; destroying it keeps the service from running
        // into the next test.
        if (service != null) {
            service.destroy();
        }
    }

    /** The service as MainActivity starts it, for the signed-in account. */
    private void startService() {
        service = Robolectric.buildService(XmppBackgroundService.class).create().startCommand(0, 1);
    }

    private Object awaitPush() {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return received != null;
            }
        });
        return received;
    }

    @Test
    public void tripAcceptedByADriverReachesThePassenger() {
        String driver = signUp("13900000003", "secret3", "司机");
        post("/roadtrust/v1/drivers", "{\"accountId\":\"" + driver + "\"}");
        // signIn stores the passenger as the app's user, so the service connects as the passenger.
        String passenger = signIn("13900000004", "secret4", "乘客");
        String answer = post("/roadtrust/v1/renttrips", "{\"accountId\":\"" + passenger + "\",\"startLat\":39.08}");
        // Pulls the digits after rentTripId out of the answer, so "rentTripId":7 gives "7". With
        // no match, the whole answer is kept.
        String trip = answer.replaceAll(".*\"rentTripId\":(\\d+).*", "$1");
        post("/roadtrust/v1/renttrips/accept", "{\"accountId\":\"" + driver + "\",\"rentTripId\":" + trip + "}");
        startService(); // the passenger opens the app later: the server kept the push
        HitchhikeDriverAcceptTripEvent event = (HitchhikeDriverAcceptTripEvent) awaitPush();
        assertEquals(trip, String.valueOf(event.getRentTripId()));
        assertEquals(driver, String.valueOf(event.getKnightId()));
    }
}
