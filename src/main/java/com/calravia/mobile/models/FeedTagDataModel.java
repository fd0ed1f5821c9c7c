/*
 * Parsed by Gson from the capitalised "Id" and "Name" keys; the public constructor and the setters
 * also let an entry be built in code rather than from JSON.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * A feed tag; "-1" is the app's own "All" entry.
 */
public class FeedTagDataModel {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;

    public FeedTagDataModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
