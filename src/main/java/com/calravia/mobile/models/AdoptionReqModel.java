/*
 * Gson maps an adoption request record onto this class, binding each field to a capitalised JSON
 * key through @SerializedName and marking it @Expose. Every value arrives and is stored as a
 * string, and the setters keep raw strings. Two accessors convert on read: isActive turns the flag
 * into a boolean, and getStatus parses the status into an int.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdoptionReqModel {
    @Expose
    @SerializedName("PetName")
    private String petName;
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("PetId")
    private String petId;
    @Expose
    @SerializedName("RequestedByFname")
    private String requestedByFname;
    @Expose
    @SerializedName("RequestedByLname")
    private String requestedByLname;
    @Expose
    @SerializedName("RequestedByMob")
    private String requestedByMob;
    @Expose
    @SerializedName("RequestedById")
    private String requestedById;
    @Expose
    @SerializedName("RequestTime")
    private String requestTime;
    @Expose
    @SerializedName("ReqId")
    private String reqId;
    /**
     * Holds the raw flag text from JSON; isActive() turns it into a boolean on each call.
     */
    @Expose
    @SerializedName("IsActive")
    private String isActive;
    @Expose
    @SerializedName("PetOwnerFname")
    private String petOwnerFName;
    @Expose
    @SerializedName("PetOwnerLname")
    private String petOwnerLName;
    @Expose
    @SerializedName("PetOwnerId")
    private String petOwnerId;
    /**
     * Kept as text; getStatus parses it on each call, so it must hold a decimal integer.
     */
    @Expose
    @SerializedName("Status")
    private String status;

    public String getPetOwnerId() {
        return petOwnerId;
    }

    public void setPetOwnerId(String petOwnerId) {
        this.petOwnerId = petOwnerId;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public String getRequestedByFname() {
        return requestedByFname;
    }

    public void setRequestedByFname(String requestedByFname) {
        this.requestedByFname = requestedByFname;
    }

    public String getRequestedByLname() {
        return requestedByLname;
    }

    public void setRequestedByLname(String requestedByLname) {
        this.requestedByLname = requestedByLname;
    }

    public String getRequestedById() {
        return requestedById;
    }

    public void setRequestedById(String requestedById) {
        this.requestedById = requestedById;
    }

    public String getRequestedByMob() {
        return requestedByMob;
    }

    public void setRequestedByMob(String requestedByMob) {
        this.requestedByMob = requestedByMob;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * True only for exactly "1"; "0", "true" or any other text gives false, and a null field
     * throws NullPointerException because equals is called on it.
     */
    public boolean isActive() {
        return isActive.equals("1") ? true : false;
    }

    /**
     * Takes the raw flag string, so a caller passes "1" to make isActive() report true and
     * anything else to make it false.
     */
    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getPetOwnerFName() {
        return petOwnerFName;
    }

    public void setPetOwnerFName(String petOwnerFName) {
        this.petOwnerFName = petOwnerFName;
    }

    public String getPetOwnerLName() {
        return petOwnerLName;
    }

    public void setPetOwnerLName(String petOwnerLName) {
        this.petOwnerLName = petOwnerLName;
    }

    /**
     * Parses on every call: "2" gives 2, while null, empty or non-numeric text throws
     * NumberFormatException.
     */
    public int getStatus() {
        return Integer.parseInt(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
