/*
 * Serializable row for a posted resource: title, traffic type, author account, creation time,
 * media names, location and vote count, each held as a boxed Long or a String that may be null and
 * exposed through plain getters and setters.
 */
package com.mirelix.bike.persistence;

import java.io.Serializable;

// resource表

public class RtResourceEntity implements Serializable {
    private Long id;
    // 标题
    private String title;
    // 路况类型
    private String trafficType;
    // 用户ID
    private String accountId;
    // 发表时间
    private Long createDate;
    // 显示的图片
    private String pics;
    // 缩略图
    private String thumbnails;
    // 源文件名
    private String orgpicname;
    // 音频信息
    private String audios;
    // 短视频名
    private String shortVideo;
    // 全屏视频名
    private String fullVideo;
    // 位置
    private String location;
    // 点赞数
    private Long voteCount;

    /**
     * Leaves every field null, including the key.
     */
    public RtResourceEntity() {
    }

    /**
     * Key-only constructor; all content fields remain null.
     */
    public RtResourceEntity(Long id) {
        this.id = id;
    }

    /**
     * Takes all thirteen values in declaration order; most are Strings, so two swapped arguments
     * would still compile and land in the wrong fields.
     */
    public RtResourceEntity(Long id, String title, String trafficType, String accountId, Long createDate, String pics, String thumbnails, String orgpicname, String audios, String shortVideo, String fullVideo, String location, Long voteCount) {
        this.id = id;
        this.title = title;
        this.trafficType = trafficType;
        this.accountId = accountId;
        this.createDate = createDate;
        this.pics = pics;
        this.thumbnails = thumbnails;
        this.orgpicname = orgpicname;
        this.audios = audios;
        this.shortVideo = shortVideo;
        this.fullVideo = fullVideo;
        this.location = location;
        this.voteCount = voteCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Boxed Long, so unboxing a null value into a long throws NullPointerException.
     */
    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    /**
     * The pics, thumbnails, orgpicname, audios and video fields are plain Strings with no format
     * checked here.
     */
    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getOrgpicname() {
        return orgpicname;
    }

    public void setOrgpicname(String orgpicname) {
        this.orgpicname = orgpicname;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getShortVideo() {
        return shortVideo;
    }

    public void setShortVideo(String shortVideo) {
        this.shortVideo = shortVideo;
    }

    public String getFullVideo() {
        return fullVideo;
    }

    public void setFullVideo(String fullVideo) {
        this.fullVideo = fullVideo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * May be null when no count was stored; check before unboxing or adding to it.
     */
    public Long getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(Long voteCount) {
        this.voteCount = voteCount;
    }
}
