/*
 * Serializable holder for a picture link read into mUrl. Gson skips the name key.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Picture implements Serializable{

    /**
     * link : string
     * name : 婚房仿古民居装修
     */

    @SerializedName("link")
    public String mUrl;

}
