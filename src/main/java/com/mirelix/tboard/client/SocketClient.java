/*
 * Sends raw bytes over TCP to the configured host and port. It connects on first send and closes
 * the connection after any connect or write error, so the next send tries again.
 */
package com.mirelix.tboard.client;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketClient {

	/**
	 * Static, so every instance shares one socket, while each instance has its own started flag.
	 */
	static Socket socket;
	AtomicBoolean started = new AtomicBoolean(false);
	
	private InetSocketAddress isa;

	/**
	 * If the name cannot be resolved here, the address is built from the host string instead, and
	 * a failed connect then goes through stop.
	 */
	public SocketClient() {
		try {
			isa = new InetSocketAddress(InetAddress.getByName(Configuration.SERVER_HOST), Configuration.SERVER_PORT);
		} catch (UnknownHostException e) {
			isa = new InetSocketAddress(Configuration.SERVER_HOST, Configuration.SERVER_PORT);
		}
	}
	
	public void start() {
		try {
			socket = new Socket();
			// Waits at most 3000 ms for the connection; any failure resets the socket to null.
			socket.connect(isa, 3000);
			
			started.set(true);
		} catch (Exception e) {
			stop();
		}		
	}
	
	public void stop() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {					
			}
			socket = null;
		}
		
		started.set(false);
	}
	
	public void send(byte[] data) {
		if (started.get() == false) {
			start();
		}
		
		// connection could not be established
		if (socket == null) {
			return;
		}
		
		try {
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();			
		} catch (IOException e) {
			// The failed data is not resent; the socket is closed so the next send reconnects.
			stop();
		}
	}
}
