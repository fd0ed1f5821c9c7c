/*
 * Holds a pet parsed by Gson from "Id", "PetName", "PetPic" and "BreedName" and moves it between
 * screens as a Parcelable. writeToParcel writes the four strings in that order, the Parcel
 * constructor reads them back in the same order, and Android rebuilds the pet through CREATOR.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One of a user's pets, as the server sends it in pet lists, profiles and feed posts.
 */
public class PetModel implements Parcelable {
    @SerializedName("Id")
    private String id;
    @SerializedName("PetName")
    private String petName;
    @SerializedName("PetPic")
    private String petPic;
    @SerializedName("BreedName")
    private String breedName;

    /**
     * Gson's way to make an instance; the fields stay null until parsing fills them.
     */
    public PetModel() {
    }

    public String getId() {
        return id;
    }

    public String getPetName() {
        return petName;
    }

    public String getPetPic() {
        return petPic;
    }

    public String getBreedName() {
        return breedName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.petName);
        dest.writeString(this.petPic);
        dest.writeString(this.breedName);
    }

    /**
     * A field added to the class must go at the same position here and in writeToParcel, or every
     * field after it shifts.
     */
    protected PetModel(Parcel in) {
        this.id = in.readString();
        this.petName = in.readString();
        this.petPic = in.readString();
        this.breedName = in.readString();
    }

    public static final Parcelable.Creator<PetModel> CREATOR = new Parcelable.Creator<PetModel>() {
        @Override
        public PetModel createFromParcel(Parcel source) {
            return new PetModel(source);
        }

        @Override
        public PetModel[] newArray(int size) {
            return new PetModel[size];
        }
    };
}
