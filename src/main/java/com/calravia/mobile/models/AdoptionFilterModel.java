package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the adoption filter groups. An error body parses into it too, with no list.
 */
public class AdoptionFilterModel {
    @Expose
    @SerializedName("response")
    private List<FilterResponseDataModel> response;

    public List<FilterResponseDataModel> getResponse() {
        return response;
    }
}
