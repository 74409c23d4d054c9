/*
 * Requests one page for a resource id; page number and size are strings, not numbers.
 */
package com.mirelix.bike.rest.model.request;

public class RtLeaveNoteListRequest {
    public String resId;
    public String pageNumber;
    public String pageSize;
}
