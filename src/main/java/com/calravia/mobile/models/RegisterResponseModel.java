/*
 * Gson target for a registration reply: message and status strings plus a UserDataModel under
 * response, read through getters only.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

public class RegisterResponseModel {
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private UserDataModel response;
    @SerializedName("status")
    private String status;

    public UserDataModel getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
