/*
 * The JSON "data" value is read as a plain list of strings.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RtBlacklistResponse extends Reply {
    @SerializedName("data")
    public List<String> data;
}
