/*
 * Same group shape as GroupCreateResponse, but with firmer types: public is a boolean and admins
 * is a list of Account.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupCreateResponseData {
    /**
     * groupId : 12345678
     * name : 哥白尼
     * imGroupId : 12345678
     * public : AFTER
     * owner : {}
     * admins : {}
     * members : [{},{}]
     */

    @SerializedName("groupId")
    public String mGroupId;
    @SerializedName("name")
    public String mName;
    @SerializedName("imGroupId")
    public String mImGroupId;
    /**
     * Expects a JSON boolean, and a missing key leaves it false.
     */
    @SerializedName("public")
    public boolean mPublic;
    @SerializedName("owner")
    public Account mOwner;
    @SerializedName("admins")
    public List<Account> mAdmins;
    @SerializedName("members")
    public List<Account> mMember;
}
