/*
 * Holds one note in memory: an id plus account, resource, creation time and message, all as
 * nullable objects. createTime is kept as a String, not a number, and RtNoteEntityDao stores it as
 * given in a TEXT column.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table RT_NOTE_ENTITY.
public class RtNoteEntity {

    private Long id;
    private String accountId;
    private String resourceId;
    private String createTime;
    private String message;

    /**
     * Leaves id null, so an insert lets SQLite assign it.
     */
    public RtNoteEntity() {
    }

    public RtNoteEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the RT_NOTE_ENTITY column order, which RtNoteEntityDao reads by
     * position.
     */
    public RtNoteEntity(Long id, String accountId, String resourceId, String createTime, String message) {
        this.id = id;
        this.accountId = accountId;
        this.resourceId = resourceId;
        this.createTime = createTime;
        this.message = message;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
