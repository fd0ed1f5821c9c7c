package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the resource types of a city.
 */
public class ResourceTypeResponseModel {

    @SerializedName("response")
    private List<ResourceTypeModel> response;

    public List<ResourceTypeModel> getResponse() {
        return response;
    }
}
