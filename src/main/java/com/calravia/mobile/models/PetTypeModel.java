/*
 * Holds one pet category (id, type name and icon), filled by Gson from JSON and made Parcelable so
 * lists of it can be passed inside PetTypeResponseModel. The three strings go into the parcel and
 * come back in the same order: id, petType, typeIcon.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PetTypeModel implements Parcelable {
    @Expose
    @SerializedName("Id")
    private String id;
    @SerializedName("PetType")
    private String petType;
    @SerializedName("TypeIcon")
    private String typeIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPetType() {
        return petType;
    }

    public void setPetType(String petType) {
        this.petType = petType;
    }


    public PetTypeModel() {
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.petType);
        dest.writeString(this.typeIcon);
    }

    protected PetTypeModel(Parcel in) {
        this.id = in.readString();
        this.petType = in.readString();
        this.typeIcon = in.readString();
    }

    /**
     * PetTypeResponseModel passes this creator to createTypedArrayList to rebuild each list
     * element.
     */
    public static final Parcelable.Creator<PetTypeModel> CREATOR = new Parcelable.Creator<PetTypeModel>() {
        @Override
        public PetTypeModel createFromParcel(Parcel source) {
            return new PetTypeModel(source);
        }

        @Override
        public PetTypeModel[] newArray(int size) {
            return new PetTypeModel[size];
        }
    };
}
