package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the left navigation menu: a drawable name and a label.
 */
public class NavMenuListModel {

    @SerializedName("Icon")
    private String icon;

    @SerializedName("Name")
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
