/*
 * Gson target for a sign-in reply: the "response" object becomes a UserDataModel, beside the
 * reply's "message" and "status" strings, each read through a getter.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

public class SignInResponseModel {


    public UserDataModel getResponse() {
        return response;
    }

    @SerializedName("response")
    private UserDataModel response;

    public String getMessage() {
        return message;
    }

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

}
