/*
 * Carries one pushed message: a type and subType from the constant table, the target user and
 * identifier, and an untyped payload.
 */
package com.mirelix.bike.beans;

/**
 * xmpp消息发送内容
 */
public class XmppMessageBean {

	// type / subType of the server's pushes (the REST stand-in uses this table too)
	public static final int TYPE_FRIEND = 1;
	/**
	 * Subtype numbers restart at 1 inside each type, so only the type and subType pair identifies
	 * a message kind; for example TYPE_LOCATION with SUB_REAL_GEO is the pair (2, 2).
	 */
	public static final int SUB_FRIEND_REQUEST = 1;
	public static final int SUB_FRIEND_ACCEPTED = 2;

	public static final int TYPE_LOCATION = 2;
	public static final int SUB_GEO_ONCE = 1;
	public static final int SUB_REAL_GEO = 2;
	public static final int SUB_STOP_REAL_GEO = 3;
	public static final int SUB_POI = 4;

	public static final int TYPE_CHAT = 3;
	public static final int SUB_TEXT = 1;

	public static final int TYPE_HITCHHIKE = 4;
	public static final int SUB_TRIP_NEW = 1;
	public static final int SUB_TRIP_ACCEPTED = 2;
	public static final int SUB_TRIP_STATUS = 3;
	public static final int SUB_TRIP_PAID = 4;

	public static final int TYPE_TREND = 5;
	public static final int SUB_NEW_TREND = 1;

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
	 * Declared as Object, so readers cast it according to type and subType.
	 */
	public Object message;
}
