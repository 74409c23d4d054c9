/*
 * Event holding one message string, set at construction and exposed only through getMsg.
 */
package com.mirelix.tboard.ui.event;

public class DateSelectedChangeEvent {
    private String msg;

    public DateSelectedChangeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
