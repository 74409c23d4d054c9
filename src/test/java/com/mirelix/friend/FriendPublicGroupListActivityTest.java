package com.mirelix.friend;

import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.mirelix.bike.R;
import com.mirelix.friend.event.ConversationMessageHasReadEvent;
import com.mirelix.friend.ui.activity.FriendPublicGroupListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

public class FriendPublicGroupListActivityTest extends FriendsTest {

    @Test
    public void badgeCountsUnreadGroupMessages() {
        EMGroup group = new EMGroup("g1");
        group.addMember("a");
        group.addMember("b");
        EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
        EMChatManager.getInstance().login("a", "pw", null);
        ActivityController<FriendPublicGroupListActivity> screen = Robolectric.buildActivity(FriendPublicGroupListActivity.class).setup();
        TextView badge = (TextView) screen.get().findViewById(R.id.friend_my_public_group_unread_msg_number);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        EMMessage m = EMMessage.createTxtSendMessage("集合", "g1");
        m.setFrom("b");
        m.setChatType(EMMessage.ChatType.GroupChat);
        EMChatManager.getInstance().sendMessage(m, null);
        screen.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        EMChatManager.getInstance().getConversation("g1").markAllMessagesAsRead();
        EventBus.getDefault().post(new ConversationMessageHasReadEvent("read"));
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
