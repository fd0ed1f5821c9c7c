/*
 * Holds one walk record that Gson fills from JSON and that is passed between Android components as
 * a Parcelable. Eleven String fields carry names, ids, distance, speeds and times as text, beside
 * two point lists: walkPoints from the "path" key and latLngPoints from "latlngpoints".
 * writeToParcel and the Parcel constructor must keep the same order, strings first and the two
 * lists last, each list using a matching write and read pair.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WalkResponseDataModel implements Parcelable {
    /**
     * Gson and callers build instances through this constructor; the Parcel constructor is used by
     * CREATOR.
     */
    public WalkResponseDataModel() {
        //default constructor
    }

    @Expose
    @SerializedName("id")
    private String id;


    @Expose
    @SerializedName("UserName")
    private String userName;

    @Expose
    @SerializedName("PetName")
    private String petName;

    @Expose
    @SerializedName("PetId")
    private String petId;

    @Expose
    @SerializedName("PetPic")
    private String petPic;

    /**
     * Distance and both speeds are kept as the received text; this class does no unit or number
     * parsing.
     */
    @Expose
    @SerializedName("Distance")
    private String distance;

    @Expose
    @SerializedName("AvgSpeed")
    private String avgSpeed;

    @Expose
    @SerializedName("AvgMinSpeed")
    private String avgMinSpeed;

    @Expose
    @SerializedName("walktime")
    private String walktime;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("starttime")
    private String starttime;


    public List<WalkPoint> getWalkPoints() {
        return walkPoints;
    }

    public void setWalkPoints(List<WalkPoint> walkPoints) {
        this.walkPoints = walkPoints;
    }

    @Expose
    @SerializedName("path")
    private List<WalkPoint> walkPoints;

    /**
     * Independent of walkPoints; nothing here derives one list from the other.
     */
    @Expose
    @SerializedName("latlngpoints")
    private ArrayList<LatLng> latLngPoints;

    public ArrayList<LatLng> getLatLngPoints() {
        return latLngPoints;
    }

    public void setLatLngPoints(ArrayList<LatLng> latLngPoints) {
        this.latLngPoints = latLngPoints;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }


    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getAvgMinSpeed() {
        return avgMinSpeed;
    }

    public void setAvgMinSpeed(String avgMinSpeed) {
        this.avgMinSpeed = avgMinSpeed;
    }

    public String getWalktime() {
        return walktime;
    }

    public void setWalktime(String walktime) {
        this.walktime = walktime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPetPic() {
        return petPic;
    }

    public void setPetPic(String petPic) {
        this.petPic = petPic;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.petName);
        dest.writeString(this.petId);
        dest.writeString(this.petPic);
        dest.writeString(this.distance);
        dest.writeString(this.avgSpeed);
        dest.writeString(this.avgMinSpeed);
        dest.writeString(this.walktime);
        dest.writeString(this.name);
        dest.writeString(this.starttime);
        // writeList stores each element through Parcel.writeValue with a type tag, so every
        // WalkPoint must be a kind Parcel can write; a null list is written as -1.
        dest.writeList(this.walkPoints);
        // Writes each LatLng through its own Parcelable code without a class tag, so it must be
        // read back with createTypedArrayList and LatLng.CREATOR.
        dest.writeTypedList(this.latLngPoints);
    }

    protected WalkResponseDataModel(Parcel in) {
        this.id = in.readString();
        this.userName = in.readString();
        this.petName = in.readString();
        this.petId = in.readString();
        this.petPic = in.readString();
        this.distance = in.readString();
        this.avgSpeed = in.readString();
        this.avgMinSpeed = in.readString();
        this.walktime = in.readString();
        this.name = in.readString();
        this.starttime = in.readString();
        // Created first because readList appends into an existing list; a null walkPoints written
        // as -1 comes back as this empty list, not null.
        this.walkPoints = new ArrayList<WalkPoint>();
        // The WalkPoint class loader lets Parcel resolve the element class from the type tags
        // writeList stored.
        in.readList(this.walkPoints, WalkPoint.class.getClassLoader());
        // Returns null when a null list was written, so latLngPoints, unlike walkPoints, stays
        // null through a round trip.
        this.latLngPoints = in.createTypedArrayList(LatLng.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a null-filled
     * array of the given size.
     */
    public static final Creator<WalkResponseDataModel> CREATOR = new Creator<WalkResponseDataModel>() {
        @Override
        public WalkResponseDataModel createFromParcel(Parcel source) {
            return new WalkResponseDataModel(source);
        }

        @Override
        public WalkResponseDataModel[] newArray(int size) {
            return new WalkResponseDataModel[size];
        }
    };
}
