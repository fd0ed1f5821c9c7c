package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to feeddetailv2: one post in response.
 */
public class FeedDetailModel {
    @SerializedName("response")
    private FeedDataModel response;

    public FeedDataModel getResponse() {
        return response;
    }
}
