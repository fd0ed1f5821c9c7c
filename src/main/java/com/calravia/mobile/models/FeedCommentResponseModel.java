package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a post's comments, with the direction asked for, whether older ones remain and the
 * post's comment count.
 */
public class FeedCommentResponseModel {
    @SerializedName("response")
    private CommentPage response;

    public boolean getHasmore() {
        return response.hasmore;
    }

    public List<CommentDataModel> getCmntDataModel() {
        return response.data;
    }

    public int getDir() {
        return response.dir;
    }

    public int getCount() {
        return response.count;
    }

    static class CommentPage {
        @SerializedName("hasmore")
        boolean hasmore;
        @SerializedName("dir")
        int dir;
        @SerializedName("count")
        int count;
        @SerializedName("data")
        List<CommentDataModel> data;
    }
}
