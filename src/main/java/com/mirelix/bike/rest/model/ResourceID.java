/*
 * Holds one resource id read from the key resourceId.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class ResourceID {

    /**
     * resourceId : WIG
     */

    @SerializedName("resourceId")
    public String mResourceId;

}
