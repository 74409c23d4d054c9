/*
 * Robolectric tests of ChatActivity against the chat library and a test server. They cover sending
 * and receiving text messages, the room title, behaviour before any location fix, and paging older
 * history with pull-to-refresh. The rows and text helpers read the message list widget and are
 * shared with other tests. FriendsTest supplies friends(), switchTo(), noFix(), fix() and
 * chatIntent(); switchTo changes the signed-in account so the same conversation can be viewed from
 * the other side.
 */
package com.mirelix.friend;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.friend.ui.activity.ChatActivity;
import com.mirelix.friend.ui.widget.EaseChatMessageList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends FriendsTest {

    /**
     * Casts the body to TextMessageBody, so calling it on a location or other non-text row throws
     * ClassCastException; row 0 is the oldest loaded message.
     */
    static String text(ChatActivity chat, int row) {
        EaseChatMessageList list = (EaseChatMessageList) chat.findViewById(R.id.message_list);
        return ((TextMessageBody) list.getItem(row).getBody()).getMessage();
    }

    /**
     * Counts adapter items, that is the messages currently loaded, not all those stored.
     */
    static int rows(ChatActivity chat) {
        return ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView().getAdapter().getCount();
    }

    @Test
    public void twoAccountsExchangeMessages() {
        String[] ab = friends();
        String a = ab[0], b = ab[1];
        ActivityController<ChatActivity> chatA = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup();
        EditText input = (EditText) chatA.get().findViewById(R.id.chat_send_message_content);
        input.setText("你好");
        // Sends through the IME send action rather than a button; the input must be cleared
        // afterwards.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", input.getText().toString());
        // b answers from its own device: the open chat hears the new message
        EMMessage reply = EMMessage.createTxtSendMessage("收到", a);
        reply.setFrom(b);
        EMChatManager.getInstance().sendMessage(reply, null);
        // Row 0 is a's own message and row 1 the reply.
        assertEquals(2, rows(chatA.get()));
        assertEquals("收到", text(chatA.get(), 1));
        // messages that came in while offline arrive as one event holding a list
        chatA.get().onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, Collections.singletonList(reply)));
        assertEquals(2, rows(chatA.get()));
        chatA.pause().stop().destroy();

        switchTo("13800000002", "pw2", a);
        ChatActivity chatB = Robolectric.buildActivity(ChatActivity.class, chatIntent(a)).setup().get();
        // From b's side the conversation holds both messages in the same order.
        assertEquals(2, rows(chatB));
        assertEquals("你好", text(chatB, 0));
        // a's message shows as received when viewed by b.
        assertEquals(EMMessage.Direct.RECEIVE, ((EaseChatMessageList) chatB.findViewById(R.id.message_list)).getItem(0).getDirect());
        assertEquals("收到", text(chatB, 1));
    }

    /** A chat room is titled by its id; with no fix yet, my marker waits for the first one, and nothing is shared. */
    @Test
    public void chatOpensAsARoomAndWithoutAFix() {
        String b = friends()[1];
        noFix();
        // chatType 3 with a chatUserId that is no account opens a room, titled with that id.
        ActivityController<ChatActivity> room = Robolectric.buildActivity(ChatActivity.class, new Intent(
                GlobalContext.getGlobalContext(), ChatActivity.class).putExtra("chatUserId", "room1").putExtra("chatType", 3)).setup();
        assertEquals("room1", ((TextView) room.get().findViewById(R.id.chat_title)).getText().toString());
        room.pause().stop().destroy();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup().get();
        TextureMapView map = (TextureMapView) chat.findViewById(R.id.friend_chat_map_view);
        // noFix() leaves no location, so no own marker is drawn yet.
        assertEquals(0, map.getMap().getMapScreenMarkers().size());
        // Both share buttons are clicked with no fix; neither may put a row in the chat.
        chat.findViewById(R.id.btn_share_one_loc).performClick();
        chat.findViewById(R.id.btn_share_rel_loc).performClick();
        assertEquals(0, rows(chat));
        // When the first fix arrives, exactly one marker, the own one, appears.
        fix(39.91, 116.40, 0f);
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
    }

    /**
     * The gesture is not simulated: reflection reads SwipeRefreshLayout's private mListener field
     * and calls onRefresh directly, so a change to that field name breaks this helper. The main
     * looper is then advanced 600 ms so delayed loading work runs.
     */
    private static void pull(ChatActivity chat) throws Exception {
        SwipeRefreshLayout swipe = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getSwipeRefreshLayout();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void historyPagesBackTwentyAtATimeUntilNoneIsLeft() throws Exception {
        String a = signUp("13800000001", "pw1", "阿甲");
        String b = signUp("13800000002", "pw2", "阿乙");
        befriend(a, b);
        // Twenty-five incoming messages, m0 to m24, all from b.
        for (int i = 0; i < 25; i++) {
            EMMessage m = EMMessage.createTxtSendMessage("m" + i, a);
            m.setFrom(b);
            EMChatManager.getInstance().sendMessage(m, null);
        }
        switchTo("13800000001", "pw1", b); // a fresh login holds only the latest message in memory
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup().get();
        // The first page holds the newest 20, m5 to m24, so row 0 is m5.
        assertEquals(20, rows(chat));
        assertEquals("m5", text(chat, 0));
        ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView().setSelection(0);
        pull(chat);
        // The pull loads the five remaining older messages, m0 to m4, ahead of the rest: 20 + 5 =
        // 25.
        assertEquals(25, rows(chat));
        assertEquals("m0", text(chat, 0));
        pull(chat);
        // A further pull finds nothing older, keeps 25 rows and shows a toast instead.
        assertEquals(25, rows(chat));
        assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
    }
}
