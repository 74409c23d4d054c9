/*
 * Serializable holder for one audio item's link, read from the key link into mUrl.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Audio implements Serializable {

    @SerializedName("link")
    public String mUrl;
}
