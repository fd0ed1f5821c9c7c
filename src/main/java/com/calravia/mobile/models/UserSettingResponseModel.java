/*
 * Holds the user's settings, which Gson reads from the reply's "response" array; the list is null
 * if that key is absent.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the user's settings list.
 */
public class UserSettingResponseModel {

    @SerializedName("response")
    private List<UserSettingDataModel> response;

    public List<UserSettingDataModel> getResponse() {
        return response;
    }
}
