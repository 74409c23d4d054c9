/*
 * Carries only the key of one FRIEND row; left null, the database assigns one on insert.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table FRIEND.
public class Friend {

    private Long id;

    public Friend() {
    }

    public Friend(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
