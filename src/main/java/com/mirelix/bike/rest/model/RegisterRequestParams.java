/*
 * Registration body with mobile, password, nickname and a Location, which a default Gson omits
 * when null.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class RegisterRequestParams {

    /**
     * mobile : string
     * password : string
     * nickname : string
     */

    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("password")
    public String mPassword;
    /**
     * This key is nickname in lower case, unlike the nickName key used by the account classes.
     */
    @SerializedName("nickname")
    public String mNickname;

    @SerializedName("location")
    public Location mLocation;

}
