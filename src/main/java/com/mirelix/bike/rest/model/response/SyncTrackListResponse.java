/*
 * Adds nothing, so it has the same fields as Reply.
 */
package com.mirelix.bike.rest.model.response;

public class SyncTrackListResponse extends Reply {
}
