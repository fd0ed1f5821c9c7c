/*
 * Wraps the list of adoptable pets that Gson parses from the "response" array. Each
 * AdoptableResponse keeps every field as a String, so any numeric use of distance or coordinates
 * needs parsing by the reader. A single pet can pass between screens as a Parcelable; the outer
 * list type is not Parcelable.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the adoptable pets list. Coordinates and distance arrive as numeric strings.
 */
public class PetForAdoptionModel {
    /**
     * Stays null when the JSON has no "response" key; Gson does not put an empty list in its
     * place.
     */
    @Expose
    @SerializedName("response")
    private List<AdoptableResponse> response;

    public List<AdoptableResponse> getResponse() {
        return response;
    }

    /**
     * One pet up for adoption, with its owner's id and first name. Parcelled as its nine strings.
     */
    public static class AdoptableResponse implements Parcelable {
        @Expose
        @SerializedName("Id")
        private String id;
        @Expose
        @SerializedName("UserId")
        private String userId;
        @Expose
        @SerializedName("FirstName")
        private String firstName;
        @Expose
        @SerializedName("PetName")
        private String petName;
        @Expose
        @SerializedName("PetAge")
        private String petAge;
        @Expose
        @SerializedName("Distance")
        private String distance;
        @Expose
        @SerializedName("ImageUrl")
        private String imageUrl;
        @Expose
        @SerializedName("Latitude")
        private String latitude;
        @Expose
        @SerializedName("Longitude")
        private String longitude;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getPetName() {
            return petName;
        }

        public String getPetAge() {
            return petAge;
        }

        public String getDistance() {
            return distance;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order fixes the parcel layout: id, userId, firstName, petName, petAge,
         * distance, imageUrl, latitude, longitude. The Parcel constructor must read the same nine
         * strings in the same order, or each later field takes its neighbour's value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(userId);
            dest.writeString(firstName);
            dest.writeString(petName);
            dest.writeString(petAge);
            dest.writeString(distance);
            dest.writeString(imageUrl);
            dest.writeString(latitude);
            dest.writeString(longitude);
        }

        /**
         * Reads by position only. For example, swapping the latitude and longitude reads would
         * silently exchange the coordinates, since both are plain strings.
         */
        protected AdoptableResponse(Parcel in) {
            id = in.readString();
            userId = in.readString();
            firstName = in.readString();
            petName = in.readString();
            petAge = in.readString();
            distance = in.readString();
            imageUrl = in.readString();
            latitude = in.readString();
            longitude = in.readString();
        }

        /**
         * Android finds this public static CREATOR field by name to rebuild a pet from a Bundle or
         * Intent; newArray supplies typed arrays of them.
         */
        public static final Parcelable.Creator<AdoptableResponse> CREATOR = new Parcelable.Creator<AdoptableResponse>() {
            @Override
            public AdoptableResponse createFromParcel(Parcel source) {
                return new AdoptableResponse(source);
            }

            @Override
            public AdoptableResponse[] newArray(int size) {
                return new AdoptableResponse[size];
            }
        };
    }
}
