package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a post. PostTime is epoch seconds as text. A model without a user is the shimmer
 * placeholder.
 */
public class CommentDataModel {
    @SerializedName("Id")
    private String cmntId;
    @SerializedName("Comment")
    private String comment;
    @SerializedName("PostTime")
    private String postTime;
    @SerializedName("user")
    private UserModel user;

    private transient boolean showShimmer = true;

    public CommentDataModel() {
    }

    public String getCmntId() {
        return cmntId;
    }

    public String getComment() {
        return comment;
    }

    public String getPostTime() {
        return postTime;
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isShowShimmer() {
        return showShimmer;
    }

    public void setShowShimmer(boolean showShimmer) {
        this.showShimmer = showShimmer;
    }
}
