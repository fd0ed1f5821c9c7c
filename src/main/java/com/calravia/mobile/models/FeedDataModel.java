/*
 * Represents a feed post that Gson maps from JSON, with the author and pet nested as UserModel and
 * PetModel, counters stored as ints and yes/no flags stored as "1"/"0" strings. The approval and
 * like flags become booleans by comparing the stored text to "1", and setHasLiked writes the same
 * encoding back. Parcelable support writes twelve values in a fixed order, and the Parcel
 * constructor reads them in that same order. showShimmer carries no @SerializedName or @Expose and
 * is not written to the parcel.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedDataModel implements Parcelable {
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("Id")
    private String feedId;
    @Expose
    @SerializedName("FeedText")
    private String feedText;
    @Expose
    @SerializedName("FeedImage")
    private String feedImage;
    /**
     * Defaults to 0 when the JSON omits the key or when the no-arg constructor builds the object.
     */
    @Expose
    @SerializedName("LikeCount")
    private int likeCount = 0;
    /**
     * Stored as "1"/"0" text; getHasLiked and setHasLiked convert it to and from a boolean.
     */
    @Expose
    @SerializedName("hasLiked")
    private String hasLiked;
    @Expose
    @SerializedName("CommentCount")
    private int commentCount;
    @Expose
    @SerializedName("PostTime")
    private String postTime;
    @Expose
    @SerializedName("Location")
    private String location;

    @Expose
    @SerializedName("user")
    private UserModel user;

    @Expose
    @SerializedName("pet")
    private PetModel pet;

    @Expose
    @SerializedName("IsApproved")
    private String IsApproved;

    public FeedDataModel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFeedText() {
        return feedText;
    }

    public void setFeedText(String feedText) {
        this.feedText = feedText;
    }

    public String getFeedImage() {
        return feedImage;
    }

    public void setFeedImage(String feedImage) {
        this.feedImage = feedImage;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public PetModel getPet() {
        return pet;
    }

    public void setPet(PetModel pet) {
        this.pet = pet;
    }

    /**
     * True only when the stored text is exactly "1"; a null value throws NullPointerException
     * because equals is called on it.
     */
    public boolean getIsApproved() {
        return IsApproved.equals("1") ? true : false;
    }

    public void setIsApproved(String isApproved) {
        IsApproved = isApproved;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Uses the same "1" test as getIsApproved: after setHasLiked(true) the field holds "1" and
     * this returns true.
     */
    public boolean getHasLiked() {
        return hasLiked.equals("1") ? true : false;
    }

    /**
     * Encodes true as "1" and false as "0", matching the value getHasLiked compares against.
     */
    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked ? "1" : "0";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.feedId);
        dest.writeString(this.feedText);
        dest.writeString(this.feedImage);
        dest.writeInt(this.likeCount);
        dest.writeString(this.hasLiked);
        dest.writeInt(this.commentCount);
        dest.writeString(this.postTime);
        dest.writeString(this.location);
        // The nested objects use their own Parcelable code and are restored with their class
        // loaders in the constructor.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.pet, flags);
        dest.writeString(this.IsApproved);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; adding or reordering a field on one side
     * only would shift every later value.
     */
    protected FeedDataModel(Parcel in) {
        this.userId = in.readString();
        this.feedId = in.readString();
        this.feedText = in.readString();
        this.feedImage = in.readString();
        this.likeCount = in.readInt();
        this.hasLiked = in.readString();
        this.commentCount = in.readInt();
        this.postTime = in.readString();
        this.location = in.readString();

        this.user = in.readParcelable(UserModel.class.getClassLoader());
        this.pet = in.readParcelable(PetModel.class.getClassLoader());
        this.IsApproved = in.readString();
    }

    public static final Parcelable.Creator<FeedDataModel> CREATOR = new Parcelable.Creator<FeedDataModel>() {
        @Override
        public FeedDataModel createFromParcel(Parcel source) {
            return new FeedDataModel(source);
        }

        @Override
        public FeedDataModel[] newArray(int size) {
            return new FeedDataModel[size];
        }
    };

    /**
     * Not written to the parcel, so an instance rebuilt from a parcel starts at true again through
     * this initializer.
     */
    private boolean showShimmer = true;

    public boolean isShowShimmer() {
        return showShimmer;
    }

    public void setShowShimmer(boolean showShimmer) {
        this.showShimmer = showShimmer;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
