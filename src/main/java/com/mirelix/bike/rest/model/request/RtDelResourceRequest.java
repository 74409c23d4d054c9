/*
 * Request body naming which resource to delete, and for which account.
 */
package com.mirelix.bike.rest.model.request;

public class RtDelResourceRequest {
    public String accountId;
    public String resourceId;

    public RtDelResourceRequest(String accountId, String resourceId) {
        this.accountId = accountId;
        this.resourceId = resourceId;
    }
}
