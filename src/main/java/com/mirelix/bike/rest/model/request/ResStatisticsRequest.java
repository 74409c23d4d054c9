/*
 * Groups an account id, a type and a resource id as public strings.
 */
package com.mirelix.bike.rest.model.request;

public class ResStatisticsRequest {
    public String accountId;
    public String type;
    public String resourceId;
}
