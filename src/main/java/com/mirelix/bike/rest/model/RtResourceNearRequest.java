/*
 * Sends an account id and a Location, which Gson writes under the key "location".
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class RtResourceNearRequest {
    @SerializedName("accountId")
    public String mAccountId;
    public Location location;
}
