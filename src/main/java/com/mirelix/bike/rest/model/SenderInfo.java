/*
 * Gson reads the JSON keys "imId" and "targetId" into mImid and mTargetid; a missing key leaves
 * its field null.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Who shares a location with whom: the sender's IM id and the target user or service group id.
 */
public class SenderInfo {
    @SerializedName("imId")
    public String mImid;

    @SerializedName("targetId")
    public String mTargetid;
}
