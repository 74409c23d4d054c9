/*
 * Empty event class; only its type carries meaning to receivers.
 */
package com.mirelix.bike.event;

public class LogoutEvent {
}
