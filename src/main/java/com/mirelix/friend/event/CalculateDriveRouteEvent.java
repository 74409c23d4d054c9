/*
 * An event wrapping one chat message; the final field fixes the message at construction.
 */
package com.mirelix.friend.event;

import com.easemob.chat.EMMessage;

/**
 * 计算驾车路线; the message carries the destination's poiLatitude/poiLongitude attributes.
 */
public class CalculateDriveRouteEvent {
    private final EMMessage emMessage;

    public CalculateDriveRouteEvent(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public EMMessage getEMMessage() {
        return emMessage;
    }
}
