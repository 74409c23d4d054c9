/*
 * Holds only an id, the single column TracksDao stores for each row.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table TRACKS.
public class Tracks {

    private Long id;

    public Tracks() {
    }

    public Tracks(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
