/*
 * Extends Reply with a PassengerTripIdStatus that Gson reads from the JSON key data.
 */
package com.mirelix.tboard.hitchhike.rest;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.response.Reply;

public class PassengerCreateTripPlanResponse extends Reply {

    @SerializedName("data")
    public PassengerTripIdStatus idStatus;

}
