/*
 * Gson reads the JSON "data" object into an RtResourceNoteList next to errorCode.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.RtResourceNoteList;

public class RtResourceNoteListResponse extends Reply {
    @SerializedName("data")
    public RtResourceNoteList data;
}
