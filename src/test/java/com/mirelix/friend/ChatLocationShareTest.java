package com.mirelix.friend;

import com.amap.api.maps.TextureMapView;
import com.mirelix.bike.R;
import com.mirelix.bike.services.XmppBackgroundService;
import com.mirelix.friend.ui.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class ChatLocationShareTest extends FriendsTest {

    /** Needs the XMPP stand-in (stubs/xmpp/start.sh): the share travels REST → push → the friend's service. */
    @Test
    public void locationSharedOnceShowsOnTheFriendsMap() {
        String a = signUp("13800000001", "pw1", "阿甲");
        String b = signUp("13800000002", "pw2", "阿乙");
        befriend(a, b);
        switchTo("13800000001", "pw1", b);
        ActivityController<ChatActivity> chatA = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup();
        chatA.get().findViewById(R.id.btn_share_one_loc).performClick();
        idle();
        assertEquals("发送了当前位置", ChatActivityTest.text(chatA.get(), 0));
        chatA.pause().stop().destroy();

        switchTo("13800000002", "pw2", a);
        ChatActivity chatB = Robolectric.buildActivity(ChatActivity.class, chatIntent(a)).setup().get();
        final TextureMapView map = (TextureMapView) chatB.findViewById(R.id.friend_chat_map_view);
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        ServiceController<XmppBackgroundService> service = Robolectric.buildService(XmppBackgroundService.class).create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return map.getMap().getMapScreenMarkers().size() == 2;
            }
        });
        assertEquals(39.91, map.getMap().getMapScreenMarkers().get(1).getPosition().latitude, 1e-6);
        service.destroy();
    }
}
