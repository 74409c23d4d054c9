/*
 * A plain mutable holder for a comment's text, avatar link and nickname. Every field starts null
 * and each setter stores its value as given, with no checks.
 */
package com.mirelix.tingterest.pojo;

/**
 * One comment of the evaluation tab: its text and the author's nickname and avatar URL.
 */
public class Evalue {
    private String message;
    private String avatar;
    private String nickName;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
