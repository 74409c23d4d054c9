/*
 * Reply wrapper whose account key is read into a full Account.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponseData{
    /**
     * account : {}
     */

    @SerializedName("account")
    public Account mAccount;

}
