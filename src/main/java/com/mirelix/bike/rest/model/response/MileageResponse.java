/*
 * Reply's errorCode plus a MileageSummary that Gson reads from the JSON "data" key.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.MileageSummary;

public class MileageResponse extends Reply {
    @SerializedName("data")
    public MileageSummary data;
}
