package com.mirelix.bike.services;

import com.mirelix.AppTest;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.FriendActionsRequest;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.SenderInfo;
import com.mirelix.bike.rest.model.ShareLocationOneTime;
import com.mirelix.friend.event.ReceviceShareLocOneEvent;
import com.mirelix.tboard.hitchhike.event.HitchhikeDriverAcceptTripEvent;

import org.json.JSONObject;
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
    public void locationSharedOnceReachesTheFriendsService() throws Exception {
        String sender = signUp("13900000001", "secret1", "甲");
        String friend = signIn("13900000002", "secret2", "乙");
        startService();
        // the request ChatActivity.doShareOneTimeLocation sends to a friend
        ShareLocationOneTime share = new ShareLocationOneTime();
        share.mLocation = new Location();
        share.mLocation.latitude = "39.0866";
        share.mLocation.longitude = "117.2039";
        share.mSenderInfo = new SenderInfo();
        share.mSenderInfo.mImid = sender;
        share.mSenderInfo.mTargetid = friend;
        FriendActionsRequest request = new FriendActionsRequest();
        request.mAccountId = sender;
        request.mTargetId = friend;
        request.mTargetType = "users";
        request.mActionType = "send_geo_once";
        request.mActionBody = share;
        post("/usermgmt/v1/actions", RestClient.getGson().toJson(request));
        JSONObject body = ((ReceviceShareLocOneEvent) awaitPush()).getEMMessage().getJSONObjectAttribute("body");
        assertEquals("39.0866", body.getJSONObject("location").getString("latitude"));
        assertEquals("117.2039", body.getJSONObject("location").getString("longitude"));
    }

    @Test
    public void tripAcceptedByADriverReachesThePassenger() {
        String driver = signUp("13900000003", "secret3", "司机");
        post("/roadtrust/v1/drivers", "{\"accountId\":\"" + driver + "\"}");
        String passenger = signIn("13900000004", "secret4", "乘客");
        String answer = post("/roadtrust/v1/renttrips", "{\"accountId\":\"" + passenger + "\",\"startLat\":39.08}");
        String trip = answer.replaceAll(".*\"rentTripId\":(\\d+).*", "$1");
        post("/roadtrust/v1/renttrips/accept", "{\"accountId\":\"" + driver + "\",\"rentTripId\":" + trip + "}");
        startService(); // the passenger opens the app later: the server kept the push
        HitchhikeDriverAcceptTripEvent event = (HitchhikeDriverAcceptTripEvent) awaitPush();
        assertEquals(trip, String.valueOf(event.getRentTripId()));
        assertEquals(driver, String.valueOf(event.getKnightId()));
    }
}
