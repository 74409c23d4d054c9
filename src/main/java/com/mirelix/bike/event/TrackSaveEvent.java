/*
 * Carries a result code, ACTION_SAVE (0) or ACTION_CANCEL (1), set at construction.
 */
package com.mirelix.bike.event;

public class TrackSaveEvent {
    // 保存
    public static final int ACTION_SAVE = 0;
    // 取消
    public static final int ACTION_CANCEL = 1;

    public int returnCode;

    public TrackSaveEvent(int returnCode) {
        this.returnCode = returnCode;
    }
}
