/*
 * Gson model of one user setting, each field under its capitalised key; value stays false when the
 * reply omits "Value", since a missing boolean keeps Java's default.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * One on/off setting with the (HTML) message shown for each state.
 */
public class UserSettingDataModel {

    @SerializedName("Id")
    private String id;

    @SerializedName("Value")
    private boolean value;

    @SerializedName("TrueMessage")
    private String trueMessage;

    @SerializedName("FalseMessage")
    private String falseMessage;

    public String getId() {
        return id;
    }

    public boolean getValue() {
        return value;
    }

    public String getTrueMessage() {
        return trueMessage;
    }

    public String getFalseMessage() {
        return falseMessage;
    }
}
