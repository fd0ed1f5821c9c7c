package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a getcasev2 reply: one case, seen by the user who asked for it.
 */
public class CaseDetailModel {
    @SerializedName("response")
    private MyCasesModel response;

    public MyCasesModel getResponse() {
        return response;
    }
}
