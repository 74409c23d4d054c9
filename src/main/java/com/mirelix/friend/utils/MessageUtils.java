/*
 * Adds up unread counts over all local IM conversations, counting a conversation only when its
 * user name is also the id of a group the group manager knows.
 */
package com.mirelix.friend.utils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;

/**
 * Unread counts of the signed-in user's chats.
 */
public class MessageUtils {

    /** Unread messages in the conversations of the groups the user belongs to. */
    public static int getUnreadGroupMessageCount() {
        int count = 0;
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // A conversation whose name matches no group is skipped, so chats with single contacts
            // add nothing.
            if (EMGroupManager.getInstance().getGroup(conversation.getUserName()) != null) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }
}
