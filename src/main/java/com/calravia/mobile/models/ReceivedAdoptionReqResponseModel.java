package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a list of adoption requests, received or sent.
 */
public class ReceivedAdoptionReqResponseModel {
    @Expose
    @SerializedName("response")
    private List<AdoptionReqModel> response;

    public List<AdoptionReqModel> getResponse() {
        return response;
    }
}
