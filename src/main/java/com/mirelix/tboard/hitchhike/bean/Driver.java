/*
 * A Gson-mapped driver profile. Each vehicle field reads from its main key or the alternate listed
 * beside it, and the no-argument constructor lets Gson build it.
 */
package com.mirelix.tboard.hitchhike.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A driver profile: the account id plus the registered vehicle. The server may name the vehicle
 * fields brand and license (the keys BecomeDriverRequest meant to send), so both are accepted.
 */
public class Driver {

    /**
     * HitchhikeActivity treats any non-null Driver as registered, whatever these fields hold.
     */
    public Long id;

    @SerializedName(value = "vehicleBrand", alternate = {"brand"})
    public String vehicleBrand;

    @SerializedName(value = "vehicleNumber", alternate = {"license"})
    public String vehicleNumber;

    public Driver() {
    }

    public Driver(Long id, String vehicleBrand, String vehicleNumber) {
        this.id = id;
        this.vehicleBrand = vehicleBrand;
        this.vehicleNumber = vehicleNumber;
    }
}
