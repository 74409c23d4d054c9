/*
 * Carries a received payment as account, amount, trip, status and target; every setter returns
 * this, so one event can be filled in a single chained expression.
 */
package com.mirelix.tboard.hitchhike.event;

public class HitchhikePayReceivedEvent {

    private String accountId;

    /**
     * The amount is a boxed Double, so an event whose amount was never set reads null, not 0.
     */
    private Double money;

    /**
     * The trip id is a String here, while HitchhikeTripStatusEvent keeps it as a Long.
     */
    private String rentTripId;

    private Integer status;

    private String targetId;

    public String getAccountId() {
        return accountId;
    }

    public HitchhikePayReceivedEvent setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Double getMoney() {
        return money;
    }

    public HitchhikePayReceivedEvent setMoney(Double money) {
        this.money = money;
        return this;
    }

    public String getRentTripId() {
        return rentTripId;
    }

    public HitchhikePayReceivedEvent setRentTripId(String rentTripId) {
        this.rentTripId = rentTripId;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public HitchhikePayReceivedEvent setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public String getTargetId() {
        return targetId;
    }

    public HitchhikePayReceivedEvent setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }
}
