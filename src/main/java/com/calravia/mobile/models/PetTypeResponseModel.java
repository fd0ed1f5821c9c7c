/*
 * Wraps a pet-type list reply: a status string, a message and a list of PetTypeModel entries under
 * the response key. Parcelling goes through the getters and setters. The list is written with
 * writeTypedList, so each element uses PetTypeModel's own writeToParcel, and read back with
 * PetTypeModel.CREATOR.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PetTypeResponseModel implements Parcelable {
    /**
     * Bound to the JSON status key; getId and setId read and write it.
     */
    @Expose
    @SerializedName("status")
    private String id;
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private List<PetTypeModel> petTypeResponse;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getId());
        dest.writeString(this.getMessage());
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.getPetTypeResponse());
    }

    public PetTypeResponseModel() {
    }

    protected PetTypeResponseModel(Parcel in) {
        this.setId(in.readString());
        this.setMessage(in.readString());
        // Builds a new ArrayList of PetTypeModel from the parcel; a list written empty comes back
        // empty.
        this.setPetTypeResponse(in.createTypedArrayList(PetTypeModel.CREATOR));
    }

    public static final Parcelable.Creator<PetTypeResponseModel> CREATOR = new Parcelable.Creator<PetTypeResponseModel>() {
        @Override
        public PetTypeResponseModel createFromParcel(Parcel source) {
            return new PetTypeResponseModel(source);
        }

        @Override
        public PetTypeResponseModel[] newArray(int size) {
            return new PetTypeResponseModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PetTypeModel> getPetTypeResponse() {
        return petTypeResponse;
    }

    public void setPetTypeResponse(List<PetTypeModel> petTypeResponse) {
        this.petTypeResponse = petTypeResponse;
    }
}
