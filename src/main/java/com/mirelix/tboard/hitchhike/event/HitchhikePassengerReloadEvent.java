/*
 * An empty event type: its class alone is the signal, carrying no data.
 */
package com.mirelix.tboard.hitchhike.event;

public class HitchhikePassengerReloadEvent {}
