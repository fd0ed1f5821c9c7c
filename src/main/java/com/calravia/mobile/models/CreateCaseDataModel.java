/*
 * Holds a case-creation result: a title, a numeric value kept as text, a suggestion, a parttoclick
 * string, a count and nested MyCasesModel details. Gson fills it from JSON, and Parcelable lets
 * Android pass it between components. writeToParcel and the Parcel constructor must list the
 * fields in the same order, because a parcel is read back by position.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCaseDataModel implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("suggestion")
    @Expose
    private String suggestion;

    @SerializedName("parttoclick")
    @Expose
    private String parttoclick;

    /**
     * A boxed Integer, so a missing JSON value stays null; writeValue and readValue carry that
     * null through the parcel unchanged.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("caseDetails")
    @Expose
    private MyCasesModel caseDetails;

    public MyCasesModel getCaseDetails() {
        return caseDetails;
    }

    public void setCaseDetails(MyCasesModel caseDetails) {
        this.caseDetails = caseDetails;
    }

    /**
     * Parses the stored text on each call, so "5" yields 5; null or non-numeric text throws
     * NumberFormatException.
     */
    public int getValue() {
        return Integer.parseInt(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getParttoclick() {
        return parttoclick;
    }

    public void setParttoclick(String parttoclick) {
        this.parttoclick = parttoclick;
    }

    public CreateCaseDataModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeString(this.suggestion);
        dest.writeString(this.parttoclick);
        dest.writeValue(this.count);
        // The nested case is written last and read back last with MyCasesModel's class loader; a
        // null caseDetails comes back as null.
        dest.writeParcelable(this.caseDetails, flags);
    }

    protected CreateCaseDataModel(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
        this.suggestion = in.readString();
        this.parttoclick = in.readString();
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.caseDetails = in.readParcelable(MyCasesModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CreateCaseDataModel> CREATOR = new Parcelable.Creator<CreateCaseDataModel>() {
        @Override
        public CreateCaseDataModel createFromParcel(Parcel source) {
            return new CreateCaseDataModel(source);
        }

        @Override
        public CreateCaseDataModel[] newArray(int size) {
            return new CreateCaseDataModel[size];
        }
    };
}
