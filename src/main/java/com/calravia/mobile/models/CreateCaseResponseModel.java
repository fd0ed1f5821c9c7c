/*
 * Holds a createcase reply parsed by Gson and can travel in a Bundle as a Parcelable.
 * writeToParcel writes the message, the status and then the nested response, and the Parcel
 * constructor reads them back in that order; the nested object must itself be Parcelable.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a createcase reply: the message and the reach of the new case in response. Parcelled
 * into the auto-responder dialog.
 */
public class CreateCaseResponseModel implements Parcelable {
    public String getMessage() {
        return message;
    }

    public CreateCaseDataModel getResponse() {
        return response;
    }

    @SerializedName("message")
    private String message;
    /**
     * status is parsed and parcelled but has no getter, so it is only carried along through the
     * parcel.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private CreateCaseDataModel response;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.status);
        dest.writeParcelable(this.response, flags);
    }

    public CreateCaseResponseModel() {
    }

    protected CreateCaseResponseModel(Parcel in) {
        this.message = in.readString();
        this.status = in.readString();
        // Passing CreateCaseDataModel's class loader lets the parcel find that app class when it
        // rebuilds the nested object; the framework's default loader cannot load app classes.
        this.response = in.readParcelable(CreateCaseDataModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CreateCaseResponseModel> CREATOR = new Parcelable.Creator<CreateCaseResponseModel>() {
        @Override
        public CreateCaseResponseModel createFromParcel(Parcel source) {
            return new CreateCaseResponseModel(source);
        }

        @Override
        public CreateCaseResponseModel[] newArray(int size) {
            return new CreateCaseResponseModel[size];
        }
    };
}
