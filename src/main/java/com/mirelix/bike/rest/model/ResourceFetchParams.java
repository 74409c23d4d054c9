/*
 * Request body naming an account and the resource to fetch, both as strings.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class ResourceFetchParams {

    /**
     * accountId : 12345678
     * resourceId : WIG
     */

    @SerializedName("accountId")
    public String mAccountId;

    @SerializedName("resourceId")
    public String mResourceId;
}
