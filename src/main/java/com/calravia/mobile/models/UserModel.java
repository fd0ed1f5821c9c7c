/*
 * Gson model of a user that is also Parcelable, so one can be handed between Android components in
 * a Bundle or Intent. writeToParcel and the Parcel constructor must write and read the six fields
 * in the same order, and CREATOR is how the platform rebuilds an instance from a parcel. The
 * getters only read, so an object changes only through Gson or unparcelling.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server sends it: the poster of a feed or comment, or the signed-in user's
 * profile with the city and pets.
 */
public class UserModel implements Parcelable {
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("ProfilePic")
    private String profilePic;
    @SerializedName("MobileNumber")
    private String mobileNumber;
    @SerializedName("Email")
    private String email;
    @SerializedName("CityName")
    private String cityName;
    /**
     * Each pet is a PetModel; Gson leaves the list null when the reply has no "PetData".
     */
    @SerializedName("PetData")
    private List<PetModel> petData;

    /**
     * No-argument constructor that Gson can use to create the object before it sets the fields.
     */
    public UserModel() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getCityName() {
        return cityName;
    }

    public List<PetModel> getPetData() {
        return petData;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.profilePic);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.email);
        dest.writeString(this.cityName);
        // A null list is written as a marker, and createTypedArrayList reads that back as null,
        // not as an empty list.
        dest.writeTypedList(this.petData);
    }

    /**
     * Any field added or reordered in writeToParcel must change here in step, or every later value
     * is read into the wrong field.
     */
    protected UserModel(Parcel in) {
        this.firstName = in.readString();
        this.profilePic = in.readString();
        this.mobileNumber = in.readString();
        this.email = in.readString();
        this.cityName = in.readString();
        // PetModel.CREATOR rebuilds each pet, so PetModel's own write and read must match as well.
        this.petData = in.createTypedArrayList(PetModel.CREATOR);
    }

    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
