/*
 * Carries head image bytes and a nickname; the array is stored by reference.
 */
package com.mirelix.bike.event;

public class UpdateProfileEvent {
    public byte[] headImg;
    public String nickName;

    public UpdateProfileEvent(byte[] head, String nickName) {
        headImg = head;
        this.nickName = nickName;
    }
}
