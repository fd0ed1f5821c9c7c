package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the feed: the posts, whether older ones remain, how often an ad slot goes between
 * posts (an integer as text) and the direction the page was asked for.
 */
public class FeedResponseModel {
    @SerializedName("response")
    private FeedPage response;

    public boolean getHasmore() {
        return response.hasmore;
    }

    public String getAddFreq() {
        return response.addFreq;
    }

    public List<FeedDataModel> getResponseData() {
        return response.data;
    }

    public int getDirection() {
        return response.dir;
    }

    static class FeedPage {
        @SerializedName("hasmore")
        boolean hasmore;
        @SerializedName("addFreq")
        String addFreq;
        @SerializedName("dir")
        int dir;
        @SerializedName("data")
        List<FeedDataModel> data;
    }
}
