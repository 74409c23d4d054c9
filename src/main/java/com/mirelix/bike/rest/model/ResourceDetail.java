/*
 * Full view of one resource: the owner's account id, title, creation date and traffic type as
 * strings, a Location, and lists of pictures and audio items.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceDetail {

    /**
     * pic : [{},{}]
     * audio : [{},{}]
     * accountId : SORRY
     * title : FRONT
     * createDate : WEIGH
     * trafficType : IT
     * location : {}
     */

    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("createDate")
    public String mCreateDate;
    @SerializedName("trafficType")
    public String mTrafficType;
    @SerializedName("location")
    public Location mLocation;
    /**
     * The lists come from JSON arrays, and an absent key leaves a list null rather than empty.
     */
    @SerializedName("pic")
    public List<Picture> mPics;
    @SerializedName("audio")
    public List<Audio> mAudio;
}
