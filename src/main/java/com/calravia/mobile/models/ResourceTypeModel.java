package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of resource (vets, shelters, ...), one tab of the near-me pager.
 */
public class ResourceTypeModel {

    @SerializedName("Id")
    private String id;

    @SerializedName("Name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
