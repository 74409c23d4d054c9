package com.mirelix.bike.event;

/**
 * Marker event with no state; posting it is the signal.
 */
public class StartXmppService {
}
