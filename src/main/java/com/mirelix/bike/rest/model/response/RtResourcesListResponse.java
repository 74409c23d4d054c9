/*
 * Gson reads a JSON "data" array into a list of RtResource held in mData.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.RtResource;

import java.util.List;

public class RtResourcesListResponse extends Reply {
    @SerializedName("data")
    public List<RtResource> mData;
}
