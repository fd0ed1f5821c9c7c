package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the cities of one state.
 */
public class AllCityResponseModel {

    @SerializedName("response")
    private List<CityModel> response;

    public List<CityModel> getResponse() {
        return response;
    }
}
