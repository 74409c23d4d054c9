/*
 * Gson maps the JSON "data" object onto an RtResourceCount next to errorCode.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.RtResourceCount;

public class RtResourcesCountResponse extends Reply {
    @SerializedName("data")
    public RtResourceCount data;

}
