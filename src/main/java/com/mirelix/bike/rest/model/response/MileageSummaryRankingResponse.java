/*
 * Gson maps the JSON "data" object onto a MileageSummaryRanking, alongside Reply's inherited
 * errorCode.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.MileageSummaryRanking;

public class MileageSummaryRankingResponse extends Reply {
    @SerializedName("data")
    public MileageSummaryRanking data;
}
