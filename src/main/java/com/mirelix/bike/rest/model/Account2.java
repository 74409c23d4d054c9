/*
 * Holds an account sent together with an access token, reading the user id from the key id and the
 * nickname into mName.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Account3 has the same shape but takes the id from accountId. Gender is a primitive int here, so
 * a missing key reads as 0.
 */
public class Account2 {
    /**
     * 手机号
     */
    @SerializedName("mobile")
    public String mMobile;

    /**
     * 昵称
     */
    @SerializedName("nickName")
    public String mName;

    /**
     * 头像url
     */
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * 用户id
     */
    @SerializedName("id")
    public String mAccountId;

    /**
     * 环信id
     */
    @SerializedName("imId")
    public String mImId;

    /**
     * 环信密码
     */
    @SerializedName("imPwd")
    public String mImPwd;

    /**
     * 性别
     */
    @SerializedName("gender")
    public int mGender;

    /**
     * 令牌
     */
    @SerializedName("accessToken")
    public String mAccessToken;
}
