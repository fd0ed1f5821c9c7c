package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of one city, the one found for a position.
 */
public class CityResponseModel {

    @SerializedName("response")
    private CityModel response;

    public CityModel getResponse() {
        return response;
    }
}
