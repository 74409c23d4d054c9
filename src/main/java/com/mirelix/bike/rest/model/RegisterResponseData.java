package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class RegisterResponseData {

    /**
     * mobile : string
     * nickName : string
     * avatar : GRIM
     * accountId : VERY
     * token : LONG
     * imId : PUSH
     * imPwd : NEWS
     * gender : 17646
     */

    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("nickName")
    public String mNickName;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("accountId")
    public String mAccountId;
    /**
     * The token arrives under "token", not "accessToken" as in Account2 and Account3. mGender
     * defaults to 0 when absent.
     */
    @SerializedName("token")
    public String mToken;

    // the huanxin account
    @SerializedName("imId")
    public String mImId;
    @SerializedName("imPwd")
    public String mImPwd;

    @SerializedName("gender")
    public int mGender;


}
