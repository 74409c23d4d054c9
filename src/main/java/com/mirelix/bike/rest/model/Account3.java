/*
 * Holds an account with its IM credentials and access token, reading the user id from the key
 * accountId and the nickname into mNickName.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Account2 differs from this class only in using the key id for the user id and the field name
 * mName for the nickname.
 */
public class Account3 {
    /**
     * 手机号
     */
    @SerializedName("mobile")
    public String mMobile;

    /**
     * 昵称
     */
    @SerializedName("nickName")
    public String mNickName;

    /**
     * 头像url
     */
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * 用户id
     */
    @SerializedName("accountId")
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
