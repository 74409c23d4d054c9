/*
 * One ranking row: an account id string, mileage as a double and period as a long, with both
 * numbers defaulting to 0.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class Rank {

    /**
     * accountId : 1K/LGF7B
     * mileage : 23499
     * period : WALL
     */

    @SerializedName("accountId")
    public String accountId;
    @SerializedName("mileage")
    public double mMileage;
    @SerializedName("period")
    public long mPeriods;
}
