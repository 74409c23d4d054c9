/*
 * Maps a synced track's JSON keys id, accountId, createDate, header and detailFile onto m-prefixed
 * fields; createDate and header both arrive as plain strings, not parsed objects.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncTrackItem implements Serializable {

    @SerializedName("id")
    public String mTrackId;

    @SerializedName("accountId")
    public String mAccountId;

    @SerializedName("createDate")
    public String mCreateDate;

    @SerializedName("header")
    public String mHeader;

    @SerializedName("detailFile")
    public String mTrackFile;
}
