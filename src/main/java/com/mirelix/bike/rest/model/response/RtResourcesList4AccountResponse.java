/*
 * The field is named mData, but Gson binds it to the JSON key "data".
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.RtResourcesList;

public class RtResourcesList4AccountResponse extends Reply {
    @SerializedName("data")
    public RtResourcesList mData;
}
