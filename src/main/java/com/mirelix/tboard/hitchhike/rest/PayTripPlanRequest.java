/*
 * Carries an account id, a float amount and a trip id for a payment call, with setters that return
 * this for chaining.
 */
package com.mirelix.tboard.hitchhike.rest;

public class PayTripPlanRequest {

    private String accountId;
    private float money;
    /**
     * rentTripId is a String here, while ChangeTicketStatusRequest holds a field of the same name
     * as a long.
     */
    private String rentTripId;

    public String getAccountId() {
        return accountId;
    }

    public PayTripPlanRequest setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public float getMoney() {
        return money;
    }

    public PayTripPlanRequest setMoney(float money) {
        this.money = money;
        return this;
    }

    public String getRentTripId() {
        return rentTripId;
    }

    public PayTripPlanRequest setRentTripId(String rentTripId) {
        this.rentTripId = rentTripId;
        return this;
    }
}
