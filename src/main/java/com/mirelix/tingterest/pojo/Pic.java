/*
 * Plain holder for one picture URL, attached to a Music entry as its cover.
 */
package com.mirelix.tingterest.pojo;

public class Pic {
    private String url;

    public Pic(String url){
        this.url =url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public Pic(){

    }

    public String getUrl(){
        return this.url;
    }
}
