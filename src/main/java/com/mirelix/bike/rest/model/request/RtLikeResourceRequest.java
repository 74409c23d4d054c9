/*
 * Pairs an account id with a resource id as public string fields.
 */
package com.mirelix.bike.rest.model.request;

public class RtLikeResourceRequest {
    public String accountId;
    public String resourceId;
}
