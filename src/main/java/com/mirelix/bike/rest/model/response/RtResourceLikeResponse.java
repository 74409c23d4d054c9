/*
 * Gson reads the JSON "data" object into an RtResourceLike next to errorCode.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.RtResourceLike;

public class RtResourceLikeResponse extends Reply{
    @SerializedName("data")
    public RtResourceLike data;

}
