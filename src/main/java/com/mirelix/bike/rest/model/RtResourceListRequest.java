/*
 * Gson body for a paged list query. Page size and page number are sent as strings, not numbers.
 * The boxed start and end dates can be left null, while the two boolean filters default to false.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class RtResourceListRequest {
    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("excludeBlackList")
    public boolean mExcludeBlackList;
    @SerializedName("onlyShowFriends")
    public boolean mOnlyShowFriends;
    @SerializedName("pageSize")
    public String mPageSize;
    @SerializedName("pageNumber")
    public String mPageNumber;
    @SerializedName("startDate")
    public Long mStartDate;
    @SerializedName("endDate")
    public Long mEndDate;
}
