/*
 * A plain event object with one public field, set by whoever posts it.
 */
package com.mirelix.friend.event;

/**
 * 好友请求被接受; fromUserId is the account that accepted.
 */
public class AcceptFriendEvent {
    public String fromUserId;
}
