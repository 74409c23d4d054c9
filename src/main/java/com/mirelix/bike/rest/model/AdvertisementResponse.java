/*
 * Reply carrying an error code string and a single Advertisement under data, not a list.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class AdvertisementResponse {

    /**
     * errorCode : 0
     * data : {}
     */

    @SerializedName("errorCode")
    public String mErrorCode;
    @SerializedName("data")
    public Advertisement mData;
}
