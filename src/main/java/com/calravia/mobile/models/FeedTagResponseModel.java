package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to feedtagv2: the feed tags in response.
 */
public class FeedTagResponseModel {
    @SerializedName("response")
    private List<FeedTagDataModel> data;

    public List<FeedTagDataModel> getData() {
        return data;
    }
}
