/*
 * Same shape as ShareLocationOneTime, but the sender is parsed as a SenderPoiInfo; a missing key
 * leaves its field null.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The actionBody of a location-sharing action: the position and its sender.
 */
public class ShareLocationPOI {
    @SerializedName("location")
    public Location mLocation;

    @SerializedName("senderInfo")
    public SenderPoiInfo mSenderInfo;
}
