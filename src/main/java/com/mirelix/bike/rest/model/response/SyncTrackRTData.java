/*
 * Has no fields, so Gson turns it into an empty JSON object.
 */
package com.mirelix.bike.rest.model.response;

public class SyncTrackRTData {
}
