// Stand-in for the Easemob chat SDK: app-level switch; nothing waits on it here.
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** The in-memory chat is ready from the start. */
    public void setAppInited() {
    }
}
