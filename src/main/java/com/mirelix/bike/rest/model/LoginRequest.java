/*
 * Login request body that sends a mobile number and a password as strings.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest{
    /**
     * mobile : string
     * password : string
     */

    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("password")
    public String mPassword;

}
