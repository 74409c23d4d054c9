/*
 * Empty event class; an instance carries nothing beyond its type.
 */
package com.mirelix.bike.event;

public class ForceLoginEvent {
}
