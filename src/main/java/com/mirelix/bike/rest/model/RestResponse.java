/*
 * Generic reply whose data is a bare Object, which Gson fills with its generic maps, lists,
 * strings or numbers.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class RestResponse {
    /**
     * errorCode : 0
     * data : {}
     */

    @SerializedName("errorCode")
    public String mErrorCode;
    @SerializedName("data")
    public Object mData;
}
