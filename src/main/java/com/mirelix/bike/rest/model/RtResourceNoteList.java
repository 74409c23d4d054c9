/*
 * Reply wrapper: a list of notes under the JSON key "notes".
 */
package com.mirelix.bike.rest.model;

import java.util.List;

public class RtResourceNoteList {
    public List<RtResourceNote> notes;
}
