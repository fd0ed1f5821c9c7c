/*
 * Outer wrapper of a feed-post reply, holding message and status strings and the
 * PostFeedResponseDataModel payload under response. The class has getters but no setters, so its
 * values come from Gson or from the Parcel constructor.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostFeedResponseModel implements Parcelable {
    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public PostFeedResponseDataModel getResponse() {
        return response;
    }

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private PostFeedResponseDataModel response;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes message, status, then the nested payload; the Parcel constructor must read them in
     * that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.status);
        dest.writeParcelable(this.response, flags);
    }

    public PostFeedResponseModel() {
    }

    protected PostFeedResponseModel(Parcel in) {
        this.message = in.readString();
        this.status = in.readString();
        // The payload's class loader lets readParcelable find its CREATOR, which in turn rebuilds
        // the nested feed.
        this.response = in.readParcelable(PostFeedResponseDataModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<PostFeedResponseModel> CREATOR = new Parcelable.Creator<PostFeedResponseModel>() {
        @Override
        public PostFeedResponseModel createFromParcel(Parcel source) {
            return new PostFeedResponseModel(source);
        }

        @Override
        public PostFeedResponseModel[] newArray(int size) {
            return new PostFeedResponseModel[size];
        }
    };
}
