package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the cities that have resources.
 */
public class LocationsResponseModel {

    @SerializedName("response")
    private List<CityModel> response;

    public List<CityModel> getResponse() {
        return response;
    }
}
