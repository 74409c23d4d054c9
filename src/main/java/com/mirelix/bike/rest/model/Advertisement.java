/*
 * Describes one advertisement: a numeric id, its ad link, its picture link and a play count.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class Advertisement {

    /**
     * id : 1
     * adurl :
     * picurl :
     * playcount :
     */

    @SerializedName("id")
    public long id;
    @SerializedName("adurl")
    public String adurl;
    @SerializedName("picurl")
    public String picurl;
    /**
     * The play count is a String, so a numeric JSON value is read in as its text.
     */
    @SerializedName("playcount")
    public String playcount;
}
