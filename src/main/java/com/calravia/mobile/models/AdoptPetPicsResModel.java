package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the pictures of pets up for adoption.
 */
public class AdoptPetPicsResModel {
    @Expose
    @SerializedName("response")
    private List<PetPicsDataModel> response;

    public List<PetPicsDataModel> getResponse() {
        return response;
    }
}
