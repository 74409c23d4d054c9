/*
 * Serializable track record that groups a title, a cover Pic and an Audio URL with play and vote
 * counts. MusicService.play reads getAudio().getUrl() for a list entry, so an entry with no Audio
 * fails when it is played.
 */
package com.mirelix.tingterest.pojo;

import java.io.Serializable;

/**
 * Audio and Pic do not implement Serializable, so Java serialization of a Music whose audio or pic
 * is set will throw.
 */
public class Music implements Serializable {
    private String id;
    private String title;
    private Pic pic;
    private Audio audio;

    private int playCount;
    private int voteCount;


    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return this.id;
    }

    public void setAudio(Audio a){
        this.audio = a;
    }

    public Audio getAudio(){
        return this.audio;
    }

    public void setPic(Pic p){
        this.pic =p;
    }

    public Pic getPic(){
        return this.pic;
    }

    public void setTitle(String t){
        this.title = t;
    }

    public String getTitle(){
        return this.title;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    /**
     * Leaves id null and both counts at 0 until their setters are called.
     */
    public Music(String t, Pic p, Audio a){
        this.title =t;
        this.pic = p;
        this.audio = a;
    }

    public Music(){

    }


}
