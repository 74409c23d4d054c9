/*
 * Holds ticket query filters and paging values as strings, with setters that return this so calls
 * can be chained.
 */
package com.mirelix.tboard.hitchhike.rest;

public class GetTicketsRequest {

    private String customId;
    private String knightId;
    private String status;
    /**
     * Page number and size are strings rather than ints, so a value that was never set stays null
     * instead of becoming 0.
     */
    private String pageNumber;
    private String pageSize;

    public String getCustomId() {
        return customId;
    }

    public GetTicketsRequest setCustomId(String customId) {
        this.customId = customId;
        return this;
    }

    public String getKnightId() {
        return knightId;
    }

    public GetTicketsRequest setKnightId(String knightId) {
        this.knightId = knightId;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public GetTicketsRequest setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public GetTicketsRequest setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public GetTicketsRequest setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
