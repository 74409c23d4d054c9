/*
 * Extends Reply with a Driver object that Gson fills from the JSON key data.
 */
package com.mirelix.tboard.hitchhike.rest;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.response.Reply;
import com.mirelix.tboard.hitchhike.bean.Driver;

public class GetDriverInfoResponse extends Reply {

    @SerializedName("data")
    public Driver driver;

}
