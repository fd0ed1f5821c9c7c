package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's case notifications. The reply's response holds the page: whether more
 * items lie beyond it, the direction it was asked in, and its items.
 */
public class UserNotifsResponseModel {
    @SerializedName("response")
    private Page response;

    public boolean getHasmore() {
        return response.hasmore;
    }

    public int getDir() {
        return response.dir;
    }

    public List<UserNotifsDataModel> getResponse() {
        return response.notifs;
    }

    static class Page {
        @SerializedName("hasmore")
        boolean hasmore;
        @SerializedName("dir")
        int dir;
        @SerializedName("notifs")
        List<UserNotifsDataModel> notifs;
    }
}
