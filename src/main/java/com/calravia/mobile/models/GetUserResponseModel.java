package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the user fetch: the user comes under "response".
 */
public class GetUserResponseModel {

    @SerializedName("response")
    private UserModel user;

    public UserModel getUser() {
        return user;
    }
}
