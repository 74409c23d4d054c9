/*
 * Gson request body sending account id, mileage as a double, and period as a long.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class NewRankRequestParams {
    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("mileage")
    public double mMileage;
    @SerializedName("period")
    public long mPeriod;
}
