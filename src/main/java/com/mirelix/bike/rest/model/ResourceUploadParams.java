/*
 * Upload body holding an account id, title, traffic type, Location and creation date, with a
 * toString written by hand for readable output.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class ResourceUploadParams {


    /**
     * title : FORCE
     * trafficType : SURE
     * accountId : 12345678
     * createDate : 1475139629000
     * location : {}
     */

    @SerializedName("accountId")
    public String mAccountId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("trafficType")
    public String mTrafficType;

    @SerializedName("location")
    public Location mLocation;

    /**
     * createDate is a String, so a numeric timestamp has to be turned into text before it is sent.
     */
    @SerializedName("createDate")
    public String mCreateDate;

    /**
     * Builds the text in its own field order and prints nulls as 'null' inside quotes. The
     * location part uses Location's toString, which here is Object's default class-and-hash form.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResourceUploadParams{");
        sb.append("mAccountId='").append(mAccountId).append('\'');
        sb.append(", mTrafficType='").append(mTrafficType).append('\'');
        sb.append(", mTitle='").append(mTitle).append('\'');
        sb.append(", mLocation=").append(mLocation);
        sb.append(", mCreateDate='").append(mCreateDate).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
