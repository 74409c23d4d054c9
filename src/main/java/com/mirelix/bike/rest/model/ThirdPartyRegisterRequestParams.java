/*
 * Gson body for signing up through an outside account provider: the provider name, the profile
 * fields, the provider's access token with its expire value, and a location. toString gives this
 * object's JSON from a fresh default Gson, so logging an instance prints every field it holds.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ThirdPartyRegisterRequestParams {
    @SerializedName("provider")
    public String mProvider;
    @SerializedName("gender")
    public String mGender;
    @SerializedName("nickname")
    public String mNickname;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("account")
    public String mAccount;
    @SerializedName("accessToken")
    public String mAccessToken;
    @SerializedName("expire")
    public long mExpire;
    @SerializedName("location")
    public Location mLocation;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
