/*
 * Request body carrying an account id and a resource id, both as strings.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class CommentListRequestParams {

    /**
     * accountId : string
     * resId : string
     */

    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("resId")
    public String mResId;
}
