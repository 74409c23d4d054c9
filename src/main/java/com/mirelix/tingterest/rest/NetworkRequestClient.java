package com.mirelix.tingterest.rest;

import com.mirelix.bike.rest.model.LoginRequest;
import com.mirelix.bike.rest.model.RestResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public class NetworkRequestClient {

    public interface Networkclient {

        /**
         * The path is relative to the adapter endpoint; the Callback parameter makes Retrofit run
         * this asynchronously.
         */
        @POST("/tinterest/v1/category/list")
        public void categoryList(@Body LoginRequest request, Callback<RestResponse> cb);
    }
}
