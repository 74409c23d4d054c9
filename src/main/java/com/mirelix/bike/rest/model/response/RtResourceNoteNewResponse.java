/*
 * Here "data" is a list of RtResourceNote, not a single note, next to errorCode.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.rest.model.RtResourceNote;

import java.util.List;

public class RtResourceNoteNewResponse extends Reply {
    @SerializedName("data")
    public List<RtResourceNote> data;

}
