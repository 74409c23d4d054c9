/*
 * One note: its creation time as a long, its message text, and its author, read from the key
 * account into a Person.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class Notes {

    /**
     * createTime : 1480653186343
     * message : 冠军的
     * account : {}
     */

    @SerializedName("createTime")
    public long mCreateTime;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("account")
    public Person mPerson;

}
