/*
 * Gson fills the public fields from the server's JSON. createDate and both counts are boxed, so
 * they stay null when the key is missing. Two instances count as the same post when their ids
 * match, whatever their other fields hold.
 */
package com.mirelix.bike.rest.model;

import com.mirelix.bike.model.Orgpicname;

import java.io.Serializable;
import java.util.List;

/**
 * A road-trust resource (road report) as the server sends it.
 */
public class RtResource implements Serializable {
    public String id;
    public String accountId;
    public Long createDate;
    public String title;
    public String trafficType;
    public Long voteCount;
    public Long playCount;
    public boolean votable;
    public Location location;
    public String shortVideo;
    public String fullVideo;
    public List<Picture> pics;
    public List<Picture> thumbnails;
    public List<Orgpicname> orgpicname;
    public List<Audio> audios;

    /** The same post, by id (the feed's lists skip posts they already hold). */
    @Override
    public boolean equals(Object o) {
        return o instanceof RtResource && id != null && id.equals(((RtResource) o).id);
    }

    /**
     * Hashes only the id, so it agrees with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
