/*
 * Base of every response here: Gson reads the top-level "errorCode" string; subclasses inherit
 * Serializable.
 */
package com.mirelix.bike.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reply implements Serializable {
    @SerializedName("errorCode")
    public String errorCode;
}
