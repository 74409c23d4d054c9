/*
 * Event carrying only a mode. RtNoteNetworkHelper posts it after a note list loads (REFRESH or
 * MORE) or a sent note is stored (NEW_NOTE).
 */
package com.mirelix.tboard.roadtrust.event;

public class RtNoteRefreshEvent {

    private Mode mMode;
    public static enum Mode{
        REFRESH,
        MORE,
        NEW_NOTE
    }

    public RtNoteRefreshEvent(Mode mode){
        this.mMode = mode;

    }

    public Mode getMode() {
        return mMode;
    }
}
