/*
 * Wraps the list of categories found under the data key.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponseData {
    @SerializedName("data")
    public List<Category> mCategory;
}
