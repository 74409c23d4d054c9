/*
 * Robolectric tests of location sharing inside ChatActivity. They cover a one-off share drawn on
 * the friend's map, the real-time reporting thread ending with the page, and incoming real-time
 * shares and stops posted on EventBus moving the friend's marker and panel. Marker index 0 is the
 * own position and index 1 the friend's, so assertions on get(1) read the friend. The push helper
 * builds incoming messages directly, which lets the last test drive the activity without any
 * server.
 */
package com.mirelix.friend;

import android.view.KeyEvent;
import android.view.View;

import com.amap.api.maps.TextureMapView;
import com.easemob.chat.EMMessage;
import com.mirelix.bike.R;
import com.mirelix.bike.services.XmppBackgroundService;
import com.mirelix.friend.event.ReceviceShareLocRealTimeEvent;
import com.mirelix.friend.event.ReceviceStopShareLocEvent;
import com.mirelix.friend.ui.activity.ChatActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatLocationShareTest extends FriendsTest {

    /** Needs the XMPP stand-in (stubs/xmpp/start.sh): the share travels REST → push → the friend's service. */
    @Test
    public void locationSharedOnceShowsOnTheFriendsMap() {
        String[] ab = friends();
        String a = ab[0], b = ab[1];
        ActivityController<ChatActivity> chatA = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup();
        // A one-off share is recorded in the chat as a text row, read through
        // ChatActivityTest.text.
        chatA.get().findViewById(R.id.btn_share_one_loc).performClick();
        idle();
        assertEquals("发送了当前位置", ChatActivityTest.text(chatA.get(), 0));
        chatA.pause().stop().destroy();

        switchTo("13800000002", "pw2", a);
        ChatActivity chatB = Robolectric.buildActivity(ChatActivity.class, chatIntent(a)).setup().get();
        final TextureMapView map = (TextureMapView) chatB.findViewById(R.id.friend_chat_map_view);
        // b's map starts with its own marker only.
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        // The friend's marker is awaited only after the background service is created and started.
        ServiceController<XmppBackgroundService> service = Robolectric.buildService(XmppBackgroundService.class).create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return map.getMap().getMapScreenMarkers().size() == 2;
            }
        });
        // Index 1 is a's marker, at the latitude the share carried.
        assertEquals(39.91, map.getMap().getMapScreenMarkers().get(1).getPosition().latitude, 1e-6);
        service.destroy();
    }

    @Test
    public void myRealTimeSharingEndsWithThePage() throws Exception {
        String[] ab = friends();
        String a = ab[0], b = ab[1];
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup();
        chat.get().findViewById(R.id.btn_share_rel_loc).performClick();
        // The reporting thread is private, so reflection fetches it to check how long it lives
        // after the page closes.
        Field field = ChatActivity.class.getDeclaredField("shareRelTimeLocationThread");
        field.setAccessible(true);
        Thread reporting = (Thread) field.get(chat.get());
        // a chat with someone else is opened over it: this page finishes without asking
        chat.newIntent(chatIntent(a)).pause().stop().destroy();
        // join waits up to 15 s; isAlive being false afterwards shows the thread ended with the
        // page rather than running on.
        reporting.join(15000);
        assertFalse(reporting.isAlive());
    }

    /** A push as XmppBackgroundService turns it into a message: the sender's action body in "body". */
    private static EMMessage push(String from, String to, String lat) throws Exception {
        // createReceiveMessage makes an incoming message. Under the body attribute, the location
        // carries latitude and longitude as strings, and senderInfo names the sender and target
        // ids.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setAttribute("body", new JSONObject("{\"location\":{\"latitude\":\"" + lat + "\",\"longitude\":\"116.4\"},"
                + "\"senderInfo\":{\"imId\":\"" + from + "\",\"targetId\":\"" + to + "\"}}"));
        return m;
    }

    @Test
    public void realTimeSharingShowsTheFriendUntilStoppedAndBackAsksFirst() throws Exception {
        String[] ab = friends();
        String a = ab[0], b = ab[1];
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup();
        TextureMapView map = (TextureMapView) chat.get().findViewById(R.id.friend_chat_map_view);
        // When b shares with a, the friend panel becomes visible and a second marker appears at
        // 39.95.
        EventBus.getDefault().post(new ReceviceShareLocRealTimeEvent(push(b, a, "39.95")));
        assertEquals(View.VISIBLE, chat.get().findViewById(R.id.layout_friend_sharring_location).getVisibility());
        assertEquals(39.95, map.getMap().getMapScreenMarkers().get(1).getPosition().latitude, 1e-9);
        // A second update moves the same marker instead of adding one: still two markers, now at
        // 39.96.
        EventBus.getDefault().post(new ReceviceShareLocRealTimeEvent(push(b, a, "39.96")));
        assertEquals(2, map.getMap().getMapScreenMarkers().size());
        assertEquals(39.96, map.getMap().getMapScreenMarkers().get(1).getPosition().latitude, 1e-9);
        // A stop event from b removes the friend's marker and hides the panel.
        EventBus.getDefault().post(new ReceviceStopShareLocEvent(push(b, a, "39.96")));
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        assertEquals(View.GONE, chat.get().findViewById(R.id.layout_friend_sharring_location).getVisibility());

        // my own sharing: back asks before leaving, and stopping says so in the chat
        chat.get().findViewById(R.id.join_friend_sharring_sure).performClick();
        assertEquals(View.VISIBLE, chat.get().findViewById(R.id.layout_mysharring_location).getVisibility());
        // Back while sharing does not finish the page; it opens a confirmation dialog.
        chat.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(chat.get().isFinishing());
        // Confirming in that dialog finishes the page and writes a stop-sharing row as the first
        // message.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.stop_realloc_ensure).performClick();
        assertTrue(chat.get().isFinishing());
        assertEquals("结束实时共享", ChatActivityTest.text(chat.get(), 0));
    }
}
