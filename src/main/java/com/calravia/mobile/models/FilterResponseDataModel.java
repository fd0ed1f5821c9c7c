/*
 * A named group of FilterDataModel entries mapped from the JSON keys name and data; both stay null
 * when those keys are absent.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterResponseDataModel {

    @Expose
    @SerializedName("name")
    private String name = null;
    @Expose
    @SerializedName("data")
    private List<FilterDataModel> dataModel = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<FilterDataModel> getData() {
        return dataModel;
    }

    public void setData(List<FilterDataModel> dataModel) {
        this.dataModel = dataModel;
    }

}
