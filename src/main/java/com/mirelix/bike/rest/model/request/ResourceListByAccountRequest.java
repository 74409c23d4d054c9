/*
 * Paging values travel as strings next to the account and author ids.
 */
package com.mirelix.bike.rest.model.request;

public class ResourceListByAccountRequest {
    public String accountId;
    public String authorId;
    public String pageNumber;
    public String pageSize;
}
