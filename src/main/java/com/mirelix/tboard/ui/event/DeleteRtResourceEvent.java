/*
 * Event holding a single resource id, set at construction and read through a public field.
 */
package com.mirelix.tboard.ui.event;

public class DeleteRtResourceEvent {

    public String resId;

    public DeleteRtResourceEvent(String mResId) {
        resId = mResId;
    }
}
