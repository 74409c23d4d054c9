/*
 * Variant of Resource that reads the id from the key id and a shorter Account2 under account.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class Resource2 {


    /**
     * id : 1K/LGF7B
     * trafficType : AND
     * location : {}
     * account : {}
     */

    @SerializedName("id")
    public String mResourceId;

    @SerializedName("trafficType")
    public String mTrafficType;

    @SerializedName("location")
    public Location mLocation;

    @SerializedName("account")
    public Account2 mAccount;

}
