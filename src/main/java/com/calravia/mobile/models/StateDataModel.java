/*
 * Gson model of one state as the server lists it: its id and its name, both kept as text.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

public class StateDataModel {

    @SerializedName("Id")
    private String id;

    @SerializedName("StateName")
    private String stateName;

    public String getId() {
        return id;
    }

    public String getStateName() {
        return stateName;
    }
}
