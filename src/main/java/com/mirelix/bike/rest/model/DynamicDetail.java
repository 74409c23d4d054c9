/*
 * Holds the list found under the key notes. If the key is absent, the list stays null.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicDetail {

    /**
     * notes : [{},{}]
     */

    @SerializedName("notes")
    public List<Notes> mNotes;

}
