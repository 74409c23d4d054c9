/*
 * Plain holder for one GROUP_MEMBER row: the row key plus accountId, nickname and avatarUrl text,
 * all nullable. The four-argument constructor takes values in column order, which
 * GroupMemberDao.readEntity relies on when it builds an instance straight from cursor columns 0 to
 * 3.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table GROUP_MEMBER.
public class GroupMember {

    private Long id;
    private String accountId;
    private String nickname;
    private String avatarUrl;

    public GroupMember() {
    }

    public GroupMember(Long id) {
        this.id = id;
    }

    public GroupMember(Long id, String accountId, String nickname, String avatarUrl) {
        this.id = id;
        this.accountId = accountId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
