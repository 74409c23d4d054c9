/*
 * Reply with an error code and one ResourceDetail2 read from data.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class ResourceFetchResponse {

    /**
     * errorCode : 0
     * data : {}
     */

    @SerializedName("errorCode")
    public String mErrorCode;
    @SerializedName("data")
    public ResourceDetail2 mData;

}
