/*
 * A plain container with public fields and no logic; every field starts null.
 */
package com.mirelix.tboard.hitchhike.bean;

/**
 * An incoming call-car request as shown to a driver: who asks, how to reach them, and the trip.
 */
public class CallcarBean {

    public String nickname;
    public String mobile;
    public String fromaddress;
    public String toaddress;
}
