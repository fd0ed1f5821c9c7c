package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to getPet: the user's pets in response. An error body parses into the same model with no
 * pets.
 */
public class GetUserPetResponseModel {
    @SerializedName("response")
    private List<PetModel> petData;

    public List<PetModel> getPetData() {
        return petData;
    }
}
