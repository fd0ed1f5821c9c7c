/*
 * Holds one vet record that Gson fills from JSON and that is passed between Android components as
 * a Parcelable. writeToParcel writes the ten String fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A new field needs a
 * write and a read at matching positions; otherwise every later field lands in the wrong member.
 */
package com.calravia.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VetModel implements Parcelable {

    /**
     * Needed because the only other constructor takes a Parcel; Gson uses a no-argument
     * constructor when one exists and then sets fields by reflection.
     */
    public VetModel() {
    }

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("DocName")
    private String docName;
    @Expose
    @SerializedName("resi_add")
    private String resiAdd;
    @Expose
    @SerializedName("ClinicAddress")
    private String clinicAdd;
    @Expose
    @SerializedName("Contact")
    private String contactNum;
    @Expose
    @SerializedName("dist")
    private String dist;
    /**
     * Coordinates stay as text and must be parsed by the caller before numeric use.
     */
    @Expose
    @SerializedName("Lat")
    private String lat;
    @Expose
    @SerializedName("Long")
    private String lng;


    @Expose
    @SerializedName("TypeId")
    private String typeId;

    @Expose
    @SerializedName("CityName")
    private String cityName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getResiAdd() {
        return resiAdd;
    }

    public void setResiAdd(String resiAdd) {
        this.resiAdd = resiAdd;
    }

    public String getClinicAdd() {
        return clinicAdd;
    }

    public void setClinicAdd(String clinicAdd) {
        this.clinicAdd = clinicAdd;
    }

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.docName);
        dest.writeString(this.resiAdd);
        dest.writeString(this.clinicAdd);
        dest.writeString(this.contactNum);
        dest.writeString(this.dist);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.typeId);
        dest.writeString(this.cityName);
    }

    protected VetModel(Parcel in) {
        this.id = in.readString();
        this.docName = in.readString();
        this.resiAdd = in.readString();
        this.clinicAdd = in.readString();
        this.contactNum = in.readString();
        this.dist = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.typeId = in.readString();
        this.cityName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray allocates a null-filled
     * array of the requested size.
     */
    public static final Parcelable.Creator<VetModel> CREATOR = new Parcelable.Creator<VetModel>() {
        @Override
        public VetModel createFromParcel(Parcel source) {
            return new VetModel(source);
        }

        @Override
        public VetModel[] newArray(int size) {
            return new VetModel[size];
        }
    };

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
