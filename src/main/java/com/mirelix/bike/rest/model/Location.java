package com.mirelix.bike.rest.model;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class Location implements Serializable {

    /**
     * longitude : string
     * latitude : string
     * time : "2016-08-11T02:09:03.986Z"
     * province : 广东省
     * city : 深圳市
     * locType : gps
     */
    public String longitude;

    public String latitude;


    /**
     * Only time, province, city and locType are marked nullable; longitude and latitude are not.
     */
    @Nullable
    public String time;

    @Nullable
    public String province;

    @Nullable
    public String city;


    @Nullable
    public String locType;
}
