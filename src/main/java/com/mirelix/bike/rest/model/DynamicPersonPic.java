/*
 * Reads only a picture link, and Gson skips other keys such as name.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class DynamicPersonPic {

    /**
     * name : 婚房仿古民居装修
     * link : string
     */

    @SerializedName("link")
    public String mLink;
}
