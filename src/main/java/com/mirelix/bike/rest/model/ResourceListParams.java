/*
 * Request body carrying one category id, kept as a string so leading zeros survive.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class ResourceListParams {

    /**
     * catId : 0999
     */

    @SerializedName("catId")
    public String mCatId;

}
