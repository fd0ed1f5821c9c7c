package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the breeds of one pet type. An error body parses into it too, with no list.
 */
public class BreedModel {
    @Expose
    @SerializedName("response")
    private List<BreedDataModel> dataModel;

    public List<BreedDataModel> getDataModel() {
        return dataModel;
    }
}
