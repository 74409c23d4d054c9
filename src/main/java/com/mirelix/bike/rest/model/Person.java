/*
 * A lighter account record: id, mobile, nickname, avatar and gender, plus a distance and a geo
 * time.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class Person {
    /**
     * accountId : string
     * mobile : 12345678
     * nickName : A
     * avatar : a
     * gender : 1
     * distance : 0
     * geoTime : 0
     */

    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("nickName")
    public String mNickName;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("gender")
    public int mGender;
    /**
     * distance and geoTime are doubles, so absent keys read as 0 and whole numbers arrive as
     * doubles.
     */
    @SerializedName("distance")
    public double mDistance;
    @SerializedName("geoTime")
    public double mGeoTime;

}
