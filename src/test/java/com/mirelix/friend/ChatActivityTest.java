package com.mirelix.friend;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.mirelix.bike.R;
import com.mirelix.friend.ui.activity.ChatActivity;
import com.mirelix.friend.ui.widget.EaseChatMessageList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class ChatActivityTest extends FriendsTest {

    static String text(ChatActivity chat, int row) {
        EaseChatMessageList list = (EaseChatMessageList) chat.findViewById(R.id.message_list);
        return ((TextMessageBody) list.getItem(row).getBody()).getMessage();
    }

    static int rows(ChatActivity chat) {
        return ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView().getAdapter().getCount();
    }

    @Test
    public void twoAccountsExchangeMessages() {
        String a = signUp("13800000001", "pw1", "阿甲");
        String b = signUp("13800000002", "pw2", "阿乙");
        befriend(a, b);
        switchTo("13800000001", "pw1", b);
        ActivityController<ChatActivity> chatA = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup();
        EditText input = (EditText) chatA.get().findViewById(R.id.chat_send_message_content);
        input.setText("你好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", input.getText().toString());
        // b answers from its own device: the open chat hears the new message
        EMMessage reply = EMMessage.createTxtSendMessage("收到", a);
        reply.setFrom(b);
        EMChatManager.getInstance().sendMessage(reply, null);
        assertEquals(2, rows(chatA.get()));
        assertEquals("收到", text(chatA.get(), 1));
        chatA.pause().stop().destroy();

        switchTo("13800000002", "pw2", a);
        ChatActivity chatB = Robolectric.buildActivity(ChatActivity.class, chatIntent(a)).setup().get();
        assertEquals(2, rows(chatB));
        assertEquals("你好", text(chatB, 0));
        assertEquals(EMMessage.Direct.RECEIVE, ((EaseChatMessageList) chatB.findViewById(R.id.message_list)).getItem(0).getDirect());
        assertEquals("收到", text(chatB, 1));
    }
}
