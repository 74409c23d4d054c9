/*
 * Pairs an account id with a resource id, the same shape as RtLikeResourceRequest.
 */
package com.mirelix.bike.rest.model.request;

public class RtDeLikeResourceRequest {
    public String accountId;
    public String resourceId;
}
