/*
 * A plain entity for one member row: an id plus account id, nickname, avatar URL and gender, all
 * nullable. TrendMemberDao copies values between these fields and table columns. The one-argument
 * constructor sets only the id, which leaves the other fields null until their setters run.
 */
package com.mirelix.bike.persistence;

// Entity mapped to table TREND_MEMBER.
public class TrendMember {

    private Long id;
    private String accountId;
    private String nickname;
    private String avatarUrl;
    private String gender;

    public TrendMember() {
    }

    public TrendMember(Long id) {
        this.id = id;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
