/*
 * Carries a resource id, an account id and message text together.
 */
package com.mirelix.bike.rest.model.request;

public class RtLeaveNoteNewRequest {
    public String resId;
    public String accountId;
    public String message;

}
