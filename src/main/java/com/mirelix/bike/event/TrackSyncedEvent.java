/*
 * Empty event class; receivers react to its type alone.
 */
package com.mirelix.bike.event;

public class TrackSyncedEvent {
}
