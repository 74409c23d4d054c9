/*
 * Request body that posts one comment message from an account on a resource, with all three values
 * as strings.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class ResourceCommentRequest {
    /**
     * accountId : 12345678
     * resId : 162532536
     * message : string
     */

    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("resId")
    public String mResId;
    @SerializedName("message")
    public String mMessage;
}
