/*
 * Reply whose data is a single DynamicDetail object, which in turn holds a list of notes.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class CommentListResponse {
    /**
     * errorCode : 0
     * data : {}
     */

    @SerializedName("errorCode")
    public String mErrorCode;
    @SerializedName("data")
    public DynamicDetail mData;
}
