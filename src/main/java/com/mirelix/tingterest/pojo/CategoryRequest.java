/*
 * Request body holding an account ID, which Gson maps to the JSON key "accountId".
 */
package com.mirelix.tingterest.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryRequest implements Serializable {
    @SerializedName("accountId")
    public String mAccountId;
}
