/*
 * An event with one final string set at construction.
 */
package com.mirelix.friend.event;

/**
 * 会话消息已读; only the event's type matters, the message says where it came from.
 */
public class ConversationMessageHasReadEvent {
    public final String msg;

    public ConversationMessageHasReadEvent(String msg) {
        this.msg = msg;
    }
}
