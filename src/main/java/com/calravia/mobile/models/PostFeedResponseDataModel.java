/*
 * Carries the payload of a feed-post reply: the post as a nested FeedDataModel, plus a suggestion
 * text and a parttoclick string. Gson fills it from JSON by @SerializedName. Parcelable support
 * writes suggestion, parttoclick and the feed in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostFeedResponseDataModel implements Parcelable {
    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    @SerializedName("suggestion")
    private String suggestion;
    @SerializedName("parttoclick")
    private String parttoclick;

    public String getParttoclick() {
        return parttoclick;
    }

    public void setParttoclick(String parttoclick) {
        this.parttoclick = parttoclick;
    }

    public FeedDataModel getFeed() {
        return feed;
    }

    public void setFeed(FeedDataModel feed) {
        this.feed = feed;
    }

    @SerializedName("feed")
    private FeedDataModel feed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.suggestion);
        dest.writeString(this.parttoclick);
        // Delegates to FeedDataModel's writeToParcel; a null feed is written as null and restored
        // as null.
        dest.writeParcelable(this.feed, flags);
    }

    public PostFeedResponseDataModel() {
    }

    protected PostFeedResponseDataModel(Parcel in) {
        this.suggestion = in.readString();
        this.parttoclick = in.readString();
        // Uses FeedDataModel's class loader so the nested CREATOR can be found when the parcel is
        // read.
        this.feed = in.readParcelable(FeedDataModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<PostFeedResponseDataModel> CREATOR = new Parcelable.Creator<PostFeedResponseDataModel>() {
        @Override
        public PostFeedResponseDataModel createFromParcel(Parcel source) {
            return new PostFeedResponseDataModel(source);
        }

        @Override
        public PostFeedResponseDataModel[] newArray(int size) {
            return new PostFeedResponseDataModel[size];
        }
    };
}
