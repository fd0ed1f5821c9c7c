/*
 * Gson target for a reply whose "response" key holds a JSON array, each element read into a
 * MyCasesModel, beside top-level "message" and "status" strings. Callers take the list from
 * getResponse and read each case through its getters. Only the creator name, creator mobile and
 * location have setters, so these three alone can be changed after parsing.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleResponseModel {

    public String getMessage() {
        return message;
    }

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }


    /**
     * Stays null when the reply has no "response" key; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("response")
    private List<MyCasesModel> response;

    public List<MyCasesModel> getResponse(){
        return  response;
    }

    /**
     * One case record; every field keeps the JSON text as received, so DateTime, Latitude and
     * Longitude must be parsed by the caller before use as dates or numbers.
     */
    public class MyCasesModel{
        public String getId() {
            return Id;
        }

        @SerializedName("Id")
        String Id;

        public String getAssigneeName() {
            return AssigneeName;
        }

        @SerializedName("AssigneeName")
        String AssigneeName;

        public String getAssigneeMobileNumber() {
            return AssigneeMobileNumber;
        }

        @SerializedName("AssigneeMobileNumber")
        String AssigneeMobileNumber;

        public String getUserId() {
            return UserId;
        }

        /**
         * Filled from the JSON key "createrId", not "UserId", so changing the key here changes
         * what getUserId returns.
         */
        @SerializedName("createrId")
        String UserId;

        public String getComment() {
            return Comment;
        }

        @SerializedName("Comment")
        String Comment;

        public String getImageUrl() {
            return ImageUrl;
        }

        @SerializedName("ImageUrl")
        String ImageUrl;

        public String getDateTime() {
            return DateTime;
        }

        @SerializedName("DateTime")
        String DateTime;

        public String getLatitude() {
            return Latitude;
        }

        @SerializedName("Latitude")
        String Latitude;

        public String getLongitude() {
            return Longitude;
        }

        @SerializedName("Longitude")
        String Longitude;

        public String getStatus() {
            return Status;
        }

        @SerializedName("Status")
        String Status;
        public String getCreatedByName() {
            return CreatedByName;
        }

        public void setCreatedByName(String createdByName) {
            CreatedByName = createdByName;
        }

        @SerializedName("CreatedByName")
        private String CreatedByName;

        public String getCreatedByMob() {
            return CreatedByMob;
        }

        public void setCreatedByMob(String createdByMob) {
            CreatedByMob = createdByMob;
        }

        @SerializedName("CreatedByMob")
        private String CreatedByMob;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Read from the capitalized key "Location".
         */
        @SerializedName("Location")
        private String location;
    }


}
