/*
 * Request body carrying only an account id string.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class ListUserRequest {

    /**
     * accountId : string
     */

    @SerializedName("accountId")
    public String mAccountId;
}
