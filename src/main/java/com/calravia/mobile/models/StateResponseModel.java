/*
 * Holds the state list that Gson fills from the reply's "response" array; null if that key is
 * absent.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the state list.
 */
public class StateResponseModel {

    @SerializedName("response")
    private List<StateDataModel> stateData;

    public List<StateDataModel> getStateData() {
        return stateData;
    }
}
