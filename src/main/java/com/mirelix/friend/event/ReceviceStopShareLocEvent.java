/*
 * Wraps one received IM message telling that a friend stopped sharing location in real time; the
 * message is set once in the constructor and only read afterwards.
 */
package com.mirelix.friend.event;

import com.easemob.chat.EMMessage;

/**
 * 收到好友的停止实时位置共享; the message's "body" attribute holds the sender's action body.
 */
public class ReceviceStopShareLocEvent {
    private final EMMessage emMessage;

    public ReceviceStopShareLocEvent(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public EMMessage getEMMessage() {
        return emMessage;
    }
}
