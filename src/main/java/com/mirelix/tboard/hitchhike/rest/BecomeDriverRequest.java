/*
 * Holds an account id and vehicle details as a request body, with setters that return this for
 * chaining.
 */
package com.mirelix.tboard.hitchhike.rest;

import com.google.gson.annotations.SerializedName;

public class BecomeDriverRequest {

    private String accountId;
    /**
     * With Gson, vehicleBrand is read and written under the JSON key brand and vehicleNumber under
     * license, so renaming these Java fields leaves the wire names unchanged.
     */
    @SerializedName("brand")
    private String vehicleBrand;
    @SerializedName("license")
    private String vehicleNumber;

    public String getAccountId() {
        return accountId;
    }

    public BecomeDriverRequest setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public BecomeDriverRequest setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
        return this;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public BecomeDriverRequest setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
        return this;
    }
}
