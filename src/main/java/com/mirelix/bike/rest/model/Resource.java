/*
 * One resource with an id, a traffic type, a Location and a full Account. Resource2 has the same
 * shape but reads the id from the key id and the account as Account2.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class Resource {


    /**
     * resourceId : 1K/LGF7B
     * trafficType : AND
     * location : {}
     * account : {}
     */

    @SerializedName("resourceId")
    public String mResourceId;

    @SerializedName("trafficType")
    public String mTrafficType;

    @SerializedName("location")
    public Location mLocation;

    @SerializedName("account")
    public Account mAccount;

}
