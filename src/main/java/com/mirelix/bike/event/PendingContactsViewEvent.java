/*
 * Data-free event class, distinguished from others solely by type.
 */
package com.mirelix.bike.event;

public class PendingContactsViewEvent {
}
