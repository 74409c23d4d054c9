/*
 * Reply with an error code and a list whose elements Gson reads into Music objects.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;
import com.mirelix.tingterest.pojo.Music;

import java.util.List;

public class ResourceListResponse {
    /**
     * errorCode : 0
     * data : [{},{}]
     */
    @SerializedName("errorCode")
    public String mErrorCode;
    @SerializedName("data")
    public List<Music> mData;
}
