package com.mirelix.bike.rest.model;

public class RtResourceNote {
    public String noteId;
    public String accountId;
    public String resId;
    public String createTime;
    public String message;
}
