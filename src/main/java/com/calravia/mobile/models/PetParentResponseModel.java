package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to setting the pet-parent flag, on success and on failure.
 */
public class PetParentResponseModel {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
