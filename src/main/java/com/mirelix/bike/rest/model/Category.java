/*
 * One category with a string id and a name, plus a nested Cover read from the JSON object under
 * cover.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class Category {

    /**
     * id : 8
     * name : 星球
     * cover : {"data":"string","format":"jpg"}
     */

    @SerializedName("id")
    public String mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("cover")
    public Cover mCover;

}
