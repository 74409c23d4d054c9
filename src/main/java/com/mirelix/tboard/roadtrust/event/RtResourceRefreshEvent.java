/*
 * Event posted by RtResourceNetworkHelper when a resource fetch ends. The mode tells which kind of
 * request finished, and hasData, false unless set, tells whether items came back.
 */
package com.mirelix.tboard.roadtrust.event;

public class RtResourceRefreshEvent {

    private Mode mMode;
    private boolean hasData;

    public static enum Mode {
        REFRESH,
        MORE,
        DELETE
    }

    public RtResourceRefreshEvent(Mode mode) {
        this.mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean getHasData(){
        return hasData;
    }

    /**
     * Returns this so the call can chain onto the constructor before posting.
     */
    public RtResourceRefreshEvent setHasData(boolean hasData){
        this.hasData = hasData;
        return this;
    }
}
