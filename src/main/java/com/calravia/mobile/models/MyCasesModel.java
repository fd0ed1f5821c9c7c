/*
 * Describes a case record that Gson maps from JSON: creator, comment, image, time, coordinates as
 * strings, assignee details, role, urgency and issue. No field carries @Expose; each is bound by
 * @SerializedName. It is also Parcelable, so it can travel nested inside CreateCaseDataModel.
 * writeToParcel writes fifteen strings, and the Parcel constructor reads them back in the
 * identical order.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyCasesModel implements Parcelable {
    /**
     * These package-private fields keep the JSON key's capitalisation; the fields declared later
     * are private and have setters.
     */
    @SerializedName("Id")
    String Id;
    @SerializedName("createrId")
    String createrId;
    @SerializedName("Comment")
    String Comment;
    @SerializedName("ImageUrl")
    String ImageUrl;
    @SerializedName("DateTime")
    String DateTime;
    /**
     * Latitude and Longitude stay as text, so callers must parse them before using them as
     * numbers.
     */
    @SerializedName("Latitude")
    String Latitude;
    @SerializedName("Longitude")
    String Longitude;
    @SerializedName("AssigneeName")
    String AssigneeName;
    @SerializedName("AssigneeMobileNumber")
    String AssigneeMobileNumber;

    public String getId() {
        return Id;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getComment() {
        return Comment;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getDateTime() {
        return DateTime;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getAssigneeName() {
        return AssigneeName;
    }

    public String getAssigneeMobileNumber() {
        return AssigneeMobileNumber;
    }

    /**
     * The assignee id comes from the lowercase assigneeId key, unlike the capitalised AssigneeName
     * and AssigneeMobileNumber keys.
     */
    public String getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    @SerializedName("assigneeId")
    private String assigneeId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout. The Parcel constructor reads the same fifteen strings
     * in this sequence, so createrName and createrMob sit third and fourth even though they are
     * declared further down.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.createrId);
        dest.writeString(this.createrName);
        dest.writeString(this.createrMob);
        dest.writeString(this.Comment);
        dest.writeString(this.ImageUrl);
        dest.writeString(this.DateTime);
        dest.writeString(this.Latitude);
        dest.writeString(this.Longitude);
        dest.writeString(this.assigneeId);
        dest.writeString(this.AssigneeName);
        dest.writeString(this.AssigneeMobileNumber);
        dest.writeString(this.userrole);
        dest.writeString(this.urgency);
        dest.writeString(this.issue);
    }

    public MyCasesModel() {
    }

    /**
     * Mirrors writeToParcel position by position; a null string that was written is read back as
     * null.
     */
    protected MyCasesModel(Parcel in) {
        this.Id = in.readString();
        this.createrId = in.readString();
        this.createrName = in.readString();
        this.createrMob = in.readString();
        this.Comment = in.readString();
        this.ImageUrl = in.readString();
        this.DateTime = in.readString();
        this.Latitude = in.readString();
        this.Longitude = in.readString();
        this.assigneeId = in.readString();
        this.AssigneeName = in.readString();
        this.AssigneeMobileNumber = in.readString();
        this.userrole = in.readString();
        this.urgency = in.readString();
        this.issue = in.readString();
    }

    /**
     * Parcel.readParcelable uses this creator, for example when CreateCaseDataModel restores its
     * caseDetails, to rebuild an instance through the protected constructor.
     */
    public static final Parcelable.Creator<MyCasesModel> CREATOR = new Parcelable.Creator<MyCasesModel>() {
        @Override
        public MyCasesModel createFromParcel(Parcel source) {
            return new MyCasesModel(source);
        }

        @Override
        public MyCasesModel[] newArray(int size) {
            return new MyCasesModel[size];
        }
    };

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreaterMob() {
        return createrMob;
    }

    public void setCreaterMob(String createrMob) {
        this.createrMob = createrMob;
    }

    @SerializedName("createrName")
    private String createrName;
    @SerializedName("createrMob")
    private String createrMob;
    @SerializedName("userrole")
    private String userrole;
    @SerializedName("urgency")
    private String urgency;
    @SerializedName("issue")
    private String issue;

    public String getUserrole() {
        return userrole;
    }

    public void setUserrole(String userrole) {
        this.userrole = userrole;
    }

    public String getUrgency() {
        return urgency;
    }

    public void setUrgency(String urgency) {
        this.urgency = urgency;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }
}
