/*
 * Reply with an error code and a list of Resource2 under data, each of which holds an Account2.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RangeListResponse {

    /**
     * errorCode : 0
     * data : [{},{}]
     */
    @SerializedName("errorCode")
    public String mErrorCode;

    @SerializedName("data")
    public List<Resource2> mDatas;
}
