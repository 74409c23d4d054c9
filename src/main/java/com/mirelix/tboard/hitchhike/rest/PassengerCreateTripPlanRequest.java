/*
 * Collects what a passenger supplies to create a trip: an account, start and end coordinates, a
 * fare, a departure time and two address strings. Every setter returns this, so a whole request
 * can be built in one chained expression.
 */
package com.mirelix.tboard.hitchhike.rest;

public class PassengerCreateTripPlanRequest {

    private String accountId;
    /**
     * The coordinate and fare fields are primitive doubles, so any that were never set read as 0.0
     * rather than null.
     */
    private double endLat;
    private double endLng;
    /**
     * money is a double here, while PayTripPlanRequest carries money as a float.
     */
    private double money;
    /**
     * departureTime is a long with no unit fixed in this class, and it reads 0 if never set.
     */
    private long departureTime;
    private double startLat;
    private double startLng;
    private String fromaddress;
    private String toaddress;

    public String getAccountId() {
        return accountId;
    }

    public PassengerCreateTripPlanRequest setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public double getEndLat() {
        return endLat;
    }

    public PassengerCreateTripPlanRequest setEndLat(double endLat) {
        this.endLat = endLat;
        return this;
    }

    public double getEndLng() {
        return endLng;
    }

    public PassengerCreateTripPlanRequest setEndLng(double endLng) {
        this.endLng = endLng;
        return this;
    }

    public double getMoney() {
        return money;
    }

    public PassengerCreateTripPlanRequest setMoney(double money) {
        this.money = money;
        return this;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public PassengerCreateTripPlanRequest setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
        return this;
    }

    public double getStartLat() {
        return startLat;
    }

    public PassengerCreateTripPlanRequest setStartLat(double startLat) {
        this.startLat = startLat;
        return this;
    }

    public double getStartLng() {
        return startLng;
    }

    public PassengerCreateTripPlanRequest setStartLng(double startLng) {
        this.startLng = startLng;
        return this;
    }

    public String getFromaddress() {
        return fromaddress;
    }

    public PassengerCreateTripPlanRequest setFromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
        return this;
    }

    public String getToaddress() {
        return toaddress;
    }

    /**
     * The parameter is spelled toAddress, but it writes the lowercase field toaddress.
     */
    public PassengerCreateTripPlanRequest setToaddress(String toAddress) {
        this.toaddress = toAddress;
        return this;
    }

}
