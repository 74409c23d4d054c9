/*
 * Reply with an error code string and a list of Rank rows under data.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankResponse {

    /**
     * errorCode : 0
     * data : [{},{}]
     */

    @SerializedName("errorCode")
    public String mErrorCode;
    @SerializedName("data")
    public List<Rank> mData;
}
