/*
 * Empty event class; an instance carries no data, only its type.
 */
package com.mirelix.bike.event;

public class ContactMainViewEvent {
}
