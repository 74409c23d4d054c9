// Stand-in for the Easemob chat SDK: one user's messages with one peer (account or group id), oldest first.
// Messages before loadedFrom count as "in the database" only, until loadMoreMsgFromDB pages them in.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int loadedFrom;
    private int unreadCount;

    EMConversation(String userName) {
        this.userName = userName;
    }

    synchronized void addMessage(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }

    /** On login only the latest message is held in memory, as after a fresh start. */
    synchronized void keepLatestInMemory() {
        loadedFrom = Math.max(0, messages.size() - 1);
    }

    public String getUserName() {
        return userName;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages.subList(loadedFrom, messages.size()));
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }

    /** Up to pageSize messages older than startMsgId (or than the oldest in memory when null), oldest first. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = loadedFrom;
        if (startMsgId != null) {
            end = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
            if (end < 0) {
                return new ArrayList<EMMessage>();
            }
        }
        int begin = Math.max(0, end - pageSize);
        loadedFrom = Math.min(loadedFrom, begin);
        return new ArrayList<EMMessage>(messages.subList(begin, end));
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }
}
