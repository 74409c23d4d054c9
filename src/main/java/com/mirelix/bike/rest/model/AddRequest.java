/*
 * Request body that pairs an account id with a contact id. A default Gson drops either field when
 * it is null.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class AddRequest {

    /**
     * accountId : string
     * contactId : string
     */
    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("contactId")
    public String mContactId;
}
