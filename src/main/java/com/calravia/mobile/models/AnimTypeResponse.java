/*
 * Gson fills animType from the "response" array; the field name differs from the JSON key, so the
 * annotation must stay.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the animal type list.
 */
public class AnimTypeResponse {
    @Expose
    @SerializedName("response")
    private List<AnimTypeModel> animType;

    public List<AnimTypeModel> getAnimType() {
        return animType;
    }
}
