/*
 * One pet sex, read by Gson from the capitalised "Id" and "Name" keys; it has only getters, so
 * entries come from parsed JSON.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pet sex of the R.string.json_pet_sex list.
 */
public class PetSexModel {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
