/*
 * Gson body for a nearby-person search: account id, location, an int geofence, and paging values
 * sent as strings.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class SearchNearlyPersonRequest {
    @SerializedName("accountId")
    public String mAccountId;
    public Location location;
    @SerializedName("geofence")
    public int mGeofence;
    @SerializedName("pageNumber")
    public String mPageNumber;
    @SerializedName("pageSize")
    public String mPageSize;
}
