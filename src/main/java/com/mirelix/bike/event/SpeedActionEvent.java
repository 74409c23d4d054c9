/*
 * Carries one action code, one of the four ACTION constants numbered 0 to 3; the constructor
 * stores any int unchecked.
 */
package com.mirelix.bike.event;

public class SpeedActionEvent {
    public static final int ACTION_START = 0;
    public static final int ACTION_PAUSED = 1;
    public static final int ACTION_OVER = 2;
    public static final int ACTION_CONTINUE = 3;

    public int action;

    public SpeedActionEvent(int action) {
        this.action = action;
    }
}
