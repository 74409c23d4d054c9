/*
 * Request body describing one action taken by an account on a target, with the target and action
 * kinds given as strings.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class FriendActionsRequest {
    /**
     * accountId : string
     * targetId : string
     * targetType : string
     * actionType : string
     * actionBody : {}
     */
    @SerializedName("accountId")
    public String mAccountId;

    @SerializedName("targetId")
    public String mTargetId;

    @SerializedName("targetType")
    public String mTargetType;

    @SerializedName("actionType")
    public String mActionType;

    /**
     * actionBody is a plain Object, so Gson writes whatever runtime object is stored here, such as
     * a map, in that object's own JSON shape.
     */
    @SerializedName("actionBody")
    public Object mActionBody;
}
