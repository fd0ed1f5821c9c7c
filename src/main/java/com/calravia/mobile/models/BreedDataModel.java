/*
 * One breed, which Gson reads from the capitalised "Id" and "Name" keys; the setters also let code
 * build or edit an entry outside parsing.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One breed: its id and name.
 */
public class BreedDataModel {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;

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
