/*
 * Gson fills all fields as strings, createTime included. Two notes are equal when their noteId
 * values match, and a note with no noteId equals no other note.
 */
package com.mirelix.bike.rest.model;

public class RtResourceNote {
    public String noteId;
    public String accountId;
    public String resId;
    public String createTime;
    public String message;

    /** The same note, by id (the note list skips notes it already holds). */
    @Override
    public boolean equals(Object o) {
        return o instanceof RtResourceNote && noteId != null && noteId.equals(((RtResourceNote) o).noteId);
    }

    @Override
    public int hashCode() {
        return noteId != null ? noteId.hashCode() : 0;
    }
}
