/*
 * Event with no fields; posting it is the whole signal.
 */
package com.mirelix.tboard.ui.event;

public class ReloadRtResourceEvent {

    public ReloadRtResourceEvent() {}

}
