/*
 * Request body for a new route: begin and destination strings, a distance, an account id, a
 * creation date and a list of Locations.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteNewRequest {

    /**
     {
       "begin": "string",
       "destination": "string",
       "distance": 0,
       "accountId": "string",
       "createDate": "string",
       "locations": [
     {}
       ]
     }
     */

    @SerializedName("begin")
    public String mBegin;

    @SerializedName("destination")
    public String mDestination;

    /**
     * distance is a boxed Double, so if it is left null a default Gson omits the key instead of
     * sending 0.
     */
    @SerializedName("distance")
    public Double mDistance;


    @SerializedName("accountId")
    public String mAccountId;

    @SerializedName("createDate")
    public String mCreateDate;

    @SerializedName("locations")
    public List<Location> mLocations;
}
