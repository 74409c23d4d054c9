/*
 * Carries a sender, trip ID and accept flag; isAccepted is a boxed Boolean, so it may be null and
 * must be checked before unboxing.
 */
package com.mirelix.bike.event;

public class TripReceiveFeedbackEvent {
    // 发送方ID
    public String sender;
    // 组队ID
    public String tripId;
    // 反馈（接受/拒绝）
    public Boolean isAccepted;

    public TripReceiveFeedbackEvent(String sender, String tripId, Boolean isAccepted) {
        this.sender = sender;
        this.tripId = tripId;
        this.isAccepted = isAccepted;
    }
}
