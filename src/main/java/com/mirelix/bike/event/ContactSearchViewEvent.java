/*
 * Data-free event class whose meaning lies entirely in its type.
 */
package com.mirelix.bike.event;

public class ContactSearchViewEvent {
}
