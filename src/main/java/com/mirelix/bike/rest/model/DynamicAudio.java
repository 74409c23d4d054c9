/*
 * Reads only an audio link, and Gson ignores any other key, such as name.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class DynamicAudio{

    /**
     * link : string
     * name : 北国风光
     */

    @SerializedName("link")
    public String mLink;
}
