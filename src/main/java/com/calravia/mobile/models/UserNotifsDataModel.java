package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * A case notification: its own id (the paging cursor) and the case it tells of. dateTime is in
 * seconds, as text.
 */
public class UserNotifsDataModel {
    @SerializedName("id")
    private String id;
    @SerializedName("caseId")
    private String caseId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("dateTime")
    private String dateTime;
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getComment() {
        return comment;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
