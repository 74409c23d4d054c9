/*
 * Gson reads the JSON "data" object into an RtResourceDelike next to errorCode.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.RtResourceDelike;

public class RtResourceDelikeResponse extends Reply {
    @SerializedName("data")
    public RtResourceDelike data;
}
