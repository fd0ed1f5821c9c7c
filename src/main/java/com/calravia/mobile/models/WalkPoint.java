package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point of a walk's path as the server keeps it: latitude "lt" and longitude "lg", as text.
 */
public class WalkPoint implements Serializable {

    @SerializedName("lt")
    private String latitude;

    @SerializedName("lg")
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
