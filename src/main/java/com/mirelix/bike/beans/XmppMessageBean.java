package com.mirelix.bike.beans;

/**
 * xmpp消息发送内容
 */
public class XmppMessageBean {

	/**
	 * 消息类型
	 */
	public int type;
	public int subType;
	/**
	 * 消息发送对象
	 */
	public String userId;
	/**
	 * 消息发送对象标识
	 */
	public String identifier;
	/**
	 * Payload is typed Object; its shape depends on type and subType.
	 */
	public Object message;
}
