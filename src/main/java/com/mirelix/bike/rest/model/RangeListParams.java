/*
 * Request body with an account id, a range, a Location, a start date and paging values.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class RangeListParams {

    /**
     * accountId : 12345678
     * range : 12
     * startDate : 1469611174
     * pageNumber : 1
     * pageSize : 2
     */

    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("range")
    public int mRange;
    @SerializedName("location")
    public Location mLocation;
    @SerializedName("startDate")
    public long mStartDate;
    /**
     * Page number and page size are strings, so they go out as JSON strings, not numbers. range
     * and startDate are primitives and are sent as 0 when unset.
     */
    @SerializedName("pageNumber")
    public String mPageNumber;
    @SerializedName("pageSize")
    public String mPageSize;
}
