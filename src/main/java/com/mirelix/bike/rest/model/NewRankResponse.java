/*
 * Reply that carries only an error code string.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class NewRankResponse {

    /**
     * errorCode : 0
     */

    @SerializedName("errorCode")
    public String mErrorCode;

}
