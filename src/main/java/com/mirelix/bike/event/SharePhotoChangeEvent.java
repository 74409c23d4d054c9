/*
 * Wraps one ID string, kept in the private msg field.
 */
package com.mirelix.bike.event;

public class SharePhotoChangeEvent {
    private String msg;

    public SharePhotoChangeEvent(String id) {
        msg = id;
    }
}
