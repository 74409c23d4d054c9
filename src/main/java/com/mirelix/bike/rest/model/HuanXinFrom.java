/*
 * Holds an account with IM credentials and an access token. The shape matches Account2, except
 * that the id comes from accountId and the display name from the key name.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class HuanXinFrom {
    /**
     * mobile : 12345678
     * name : 华盛顿
     * avatar : RISE
     * accountId : 12345678
     * imId : EAT
     * imPwd : CUT
     * gender : 4500
     * accessToken : 12345678
     */

    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("name")
    public String mName;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("imId")
    public String mImId;
    @SerializedName("imPwd")
    public String mImPwd;
    /**
     * Gender is an int, so a missing key reads as 0.
     */
    @SerializedName("gender")
    public int mGender;
    @SerializedName("accessToken")
    public String mAccessToken;
}
