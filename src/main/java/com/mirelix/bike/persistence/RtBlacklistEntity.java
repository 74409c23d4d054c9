/*
 * Serializable record pairing a Long row key with the ID of a blocked user; both fields start null
 * unless set through a constructor or setter.
 */
package com.mirelix.bike.persistence;

import java.io.Serializable;

// blacklist表

public class RtBlacklistEntity implements Serializable {
    private Long id;
    // 黑名单用户ID
    private String blockUser;

    public RtBlacklistEntity() {
    }

    /**
     * Key-only constructor; the blocked user stays null until set.
     */
    public RtBlacklistEntity(Long id) {
        this.id = id;
    }

    public RtBlacklistEntity(Long id, String blockUser) {
        this.id = id;
        this.blockUser = blockUser;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBlockUser() {
        return blockUser;
    }

    public void setBlockUser(String blockUser) {
        this.blockUser = blockUser;
    }
}
