/*
 * Holds an image's data string and its format label, both as plain strings.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

public class Cover {
    /**
     * data : string
     * format : jpg
     */
    @SerializedName("data")
    public String mData;

    @SerializedName("format")
    public String mFormat;

}
