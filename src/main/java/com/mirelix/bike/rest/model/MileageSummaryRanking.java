/*
 * Holds one ranking position as a long, and a missing key reads as 0.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MileageSummaryRanking implements Serializable {

    @SerializedName("ranking")
    public long ranking;
}
