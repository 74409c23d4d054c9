/*
 * Wraps a list reply made of an error code string and the accounts under data, each read as an
 * Account.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountListResponse {

    /**
     * errorCode : 0
     * data : [{},{}]
     */
    @SerializedName("errorCode")
    public String mErrorCode;

    @SerializedName("data")
    public List<Account> mData;
}
