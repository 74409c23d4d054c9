// Stand-in for the Easemob chat SDK: an in-memory chat service for all accounts in this JVM.
// Conversations are kept per owner account and peer; a message sent to the signed-in user fires
// the registered EMEventListeners synchronously on the sending thread. Any password is accepted.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatManager {
    private static final int ERROR_NOT_LOGGED_IN = 201;
    private static final int ERROR_NO_RECIPIENT = 500;
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs at once on the caller's thread and calls the callback before returning, unlike the SDK,
     * which logs in on a background thread.
     */
    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty()) {
            if (callback != null) {
                callback.onError(ERROR_NOT_LOGGED_IN, "no user name");
            }
            return;
        }
        synchronized (this) {
            currentUser = user;
            for (EMConversation conversation : ownerMap(user).values()) {
                conversation.keepLatestInMemory();
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMConversation getConversation(String username) {
        return conversation(currentUser, username);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<String, EMConversation>(ownerMap(currentUser));
    }

    public synchronized boolean deleteAllConversation() {
        conversations.remove(currentUser);
        return true;
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, new HashSet<EMNotifierEvent.Event>(Arrays.asList(events)));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** Stores the message in the signed-in user's conversation without sending it. */
    public synchronized void importMessage(EMMessage message, boolean unused) {
        boolean outgoing = currentUser != null && currentUser.equals(message.getFrom());
        String peer = message.getChatType() != EMMessage.ChatType.Chat || outgoing ? message.getTo() : message.getFrom();
        conversation(currentUser, peer).addMessage(message, false);
    }

    /** Sends as message.getFrom() (the signed-in user when unset) to an account or a group's members. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        EMMessage forCurrentUser = null;
        synchronized (this) {
            if (message.getFrom() == null) {
                message.setFrom(currentUser);
            }
            String from = message.getFrom();
            String to = message.getTo();
            if (from == null || to == null) {
                if (callback != null) {
                    callback.onError(from == null ? ERROR_NOT_LOGGED_IN : ERROR_NO_RECIPIENT, "no sender or recipient");
                }
                return;
            }
            boolean single = message.getChatType() == EMMessage.ChatType.Chat;
            conversation(from, to).addMessage(message, false);
            List<String> recipients;
            if (single) {
                recipients = Collections.singletonList(to);
            } else {
                EMGroup group = EMGroupManager.getInstance().getGroup(to);
                recipients = group == null ? new ArrayList<String>() : group.getMembers();
            }
            for (String recipient : recipients) {
                if (recipient.equals(from)) {
                    continue;
                }
                EMMessage received = message.copyAsReceived();
                conversation(recipient, single ? from : to).addMessage(received, true);
                if (recipient.equals(currentUser)) {
                    forCurrentUser = received;
                }
            }
        }
        // The callback fires on the sending thread before this returns, while the SDK reports from
        // its own threads.
        if (callback != null) {
            callback.onSuccess();
        }
        if (forCurrentUser != null) {
            notifyListeners(EMNotifierEvent.Event.EventNewMessage, forCurrentUser);
        }
    }

    /**
     * Only new-message events are ever raised here. No offline-message, delivery-ack or read-ack
     * events are sent, unlike the SDK.
     */
    private void notifyListeners(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> targets = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : targets) {
            listener.onEvent(new EMNotifierEvent(event, data));
        }
    }

    private Map<String, EMConversation> ownerMap(String owner) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(owner, map);
        }
        return map;
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> map = ownerMap(owner);
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }
}
