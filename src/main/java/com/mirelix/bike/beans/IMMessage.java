package com.mirelix.bike.beans;

/**
 * IM消息
 */
public class IMMessage {
    /**
     * 用户ID
     */
    public String userId;

    /**
     * 发送的消息
     */
    public String message;

    /**
     * 消息类型
     */
    public int type;
}
