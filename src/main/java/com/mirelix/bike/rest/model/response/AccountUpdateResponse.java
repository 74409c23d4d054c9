/*
 * Gson fills errorCode through Reply and maps the JSON "data" object into account.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.Account;

public class AccountUpdateResponse extends Reply {
    @SerializedName("data")
    public Account account;
}
