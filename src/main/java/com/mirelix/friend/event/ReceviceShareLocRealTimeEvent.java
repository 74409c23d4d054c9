/*
 * Wraps one received IM message about a friend's real-time location share as a typed event; the
 * message is set once in the constructor and only read afterwards.
 */
package com.mirelix.friend.event;

import com.easemob.chat.EMMessage;

/**
 * 收到好友的实时位置共享; the message's "body" attribute holds the sender's action body.
 */
public class ReceviceShareLocRealTimeEvent {
    private final EMMessage emMessage;

    public ReceviceShareLocRealTimeEvent(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public EMMessage getEMMessage() {
        return emMessage;
    }
}
