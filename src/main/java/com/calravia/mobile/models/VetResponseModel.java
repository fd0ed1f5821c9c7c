package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the resource list, nearest first.
 */
public class VetResponseModel {

    @SerializedName("response")
    private List<VetModel> response;

    public List<VetModel> getResponse() {
        return response;
    }
}
