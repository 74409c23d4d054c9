/*
 * Wraps one string of blocked user ids; lacking a no-argument constructor, callers must supply it.
 */
package com.mirelix.bike.rest.model.request;

public class RtBlacklistRequest {
    public String blockUserIds;
    public RtBlacklistRequest(String bUsers){
        this.blockUserIds = bUsers;
    }

}
