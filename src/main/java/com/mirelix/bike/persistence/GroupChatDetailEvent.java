/*
 * Plain holder for one GROUP_CHAT_DETAIL_EVENT row: a row key and two text values, each of which
 * may be null; the three-argument constructor takes them in table column order, id, groupid,
 * targetid, as the DAO's reader passes them.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table GROUP_CHAT_DETAIL_EVENT.
public class GroupChatDetailEvent {

    private Long id;
    private String groupid;
    private String targetid;

    public GroupChatDetailEvent() {
    }

    public GroupChatDetailEvent(Long id) {
        this.id = id;
    }

    public GroupChatDetailEvent(Long id, String groupid, String targetid) {
        this.id = id;
        this.groupid = groupid;
        this.targetid = targetid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }
}
