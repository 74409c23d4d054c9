/*
 * A typed signal that an avatar finished loading; the public final msg is set once in the
 * constructor.
 */
package com.mirelix.friend.event;

/**
 * 用户头像已加载; only the event's type matters, the message says where it came from.
 */
public class UserAvatarLoadEvent {
    public final String msg;

    public UserAvatarLoadEvent(String msg) {
        this.msg = msg;
    }
}
