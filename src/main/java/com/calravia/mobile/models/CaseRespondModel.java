package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to accepting a case; only its message is shown.
 */
public class CaseRespondModel {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
