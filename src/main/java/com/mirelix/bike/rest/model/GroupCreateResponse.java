/*
 * Reply describing a created group: its ids, name, visibility, owner, admins and member accounts.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupCreateResponse {
    /**
     * groupId : SOLD
     * name : 约瑟
     * imGroupId : LIKE
     * public : PULL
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
     * Unlike GroupCreateResponseData, this class reads public as a string and admins as a bare
     * Object. Gson fills that Object with its own generic maps, lists, strings and numbers.
     */
    @SerializedName("public")
    public String mPublic;
    @SerializedName("owner")
    public Account mOwner;
    @SerializedName("admins")
    public Object mAdmins;
    @SerializedName("members")
    public List<Account> mMembers;
}
