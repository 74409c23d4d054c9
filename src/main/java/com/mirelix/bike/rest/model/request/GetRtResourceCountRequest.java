/*
 * Holds the single account id sent with a resource count request.
 */
package com.mirelix.bike.rest.model.request;

public class GetRtResourceCountRequest {
    public String accountId;
}
