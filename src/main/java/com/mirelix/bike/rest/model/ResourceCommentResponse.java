/*
 * Reply carrying only an error code string.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class ResourceCommentResponse {

    /**
     * errorCode : 0
     */
    @SerializedName("errorCode")
    public String mErrorCode;
}
