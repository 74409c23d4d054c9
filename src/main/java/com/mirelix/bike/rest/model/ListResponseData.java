/*
 * Reply with an error code string and a list of Category objects under data. It has the same shape
 * as CategoryResponseData plus the code.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponseData {
    /**
     * errorCode : 0
     * data : [{},{}]
     */

    @SerializedName("errorCode")
    public String mErrorCode;
    @SerializedName("data")
    public List<Category> mData;

}
