/*
 * Plain holder for one audio URL, which MusicService.play reads as a track's data source.
 */
package com.mirelix.tingterest.pojo;

public class Audio {
    private String url;

    public Audio(String url) {
        this.url = url;
    }

    public Audio(){

    }

    public void setUrl(String s){
        this.url = s;
    }
    public String getUrl(){
        return this.url;
    }
}
