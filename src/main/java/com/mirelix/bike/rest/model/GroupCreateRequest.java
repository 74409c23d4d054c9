/*
 * Request body for creating a group: name and description, public and approval flags, a member
 * limit and the member ids.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class GroupCreateRequest {
    /**
     * accountId : 12345678
     * name : 哥白尼
     * description : 厄尔摩斯
     * isPublic : AFTER
     * maxUsersNumber : 6616
     * approval : WORRY
     * memberIds : PULL
     */
    @SerializedName("accountId")
    public String mAccountId;
    @SerializedName("name")
    public String mName;
    @SerializedName("description")
    public String mDescription;
    /**
     * Primitive fields are never null, so an unset flag goes out as false and an unset limit as 0.
     */
    @SerializedName("isPublic")
    public boolean mIsPublic;
    @SerializedName("maxUsersNumber")
    public int mMaxUsersNumber;
    @SerializedName("approval")
    public boolean mApproval;
    /**
     * The member ids travel as one string, not as a list.
     */
    @SerializedName("memberIds")
    public String mMemberIds;
}
