/*
 * Names one piece of music and holds its link, with both values read as plain strings.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class AudioMusic {

    /**
     * name : 我的音乐1
     * link : string
     */

    @SerializedName("link")
    public String mLink;
    @SerializedName("name")
    public String mName;
}
