/*
 * Carries one boolean open flag, fixed at construction and read through getIsOpen.
 */
package com.mirelix.bike.event;

public class CurtainIsShownEvent {
    private boolean isOpen;

    public CurtainIsShownEvent(boolean flag) {
        isOpen = flag;
    }

    public boolean getIsOpen() {
        return isOpen;
    }
}
