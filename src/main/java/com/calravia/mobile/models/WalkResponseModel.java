package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of walk history: the walks, the direction it was asked in ("dir", 0 down to older
 * walks, 1 up to newer ones) and whether more walks lie that way.
 */
public class WalkResponseModel {

    @SerializedName("message")
    private String message;

    @SerializedName("hasmore")
    private boolean hasmore;

    @SerializedName("dir")
    private int direction;

    @SerializedName("response")
    private List<WalkResponseDataModel> response;

    public String getMessage() {
        return message;
    }

    public boolean getHasmore() {
        return hasmore;
    }

    public int getDirection() {
        return direction;
    }

    public List<WalkResponseDataModel> getResponse() {
        return response;
    }
}
