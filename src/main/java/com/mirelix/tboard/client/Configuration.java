/*
 * Holds fixed constants: the server host and port that SocketClient connects to, and device
 * identifiers.
 */
package com.mirelix.tboard.client;

public class Configuration {

	public static final String SERVER_HOST = "203.0.113.10";
	public static final int SERVER_PORT = 15001;
	
	public static final String PRODUCT_SERIAL = "6213032116032";
	public static final String MODEL = "$EST627";
}
