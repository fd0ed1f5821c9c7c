/*
 * Callbacks a pet screen implements for pet and adoption work. They cover progress, animal types
 * and breeds, adding pets, listing adoptable pets, sent and received adoption requests, adoption
 * documents, status updates, saving an adopter, image upload and pet pictures. Most results arrive
 * as lists or response models, while several outcomes carry only a message string.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.AdoptPetPicsResModel;
import com.calravia.mobile.models.AdoptionDocModel;
import com.calravia.mobile.models.AdoptionReqModel;
import com.calravia.mobile.models.AnimTypeModel;
import com.calravia.mobile.models.BreedModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetAdeptModel;
import com.calravia.mobile.models.PetForAdoptionModel;
import com.calravia.mobile.models.SaveAdopterModel;

import java.util.List;

public interface PetView {
    public void showProgress();

    public void hideProgress();

    public void getBreeds();

    public void onFailure(String msg);

    public void onAddPetSuccess(String userId);

    public void onAddPetFailure(String userId);

    public void onAnimTypeFetched(List<AnimTypeModel> animTypeModelList);

    public void onBreedsFetched(BreedModel breedDataResult);

    /**
     * Success and error alike receive a BreedModel; only the method called tells them apart.
     */
    public void onErrorBreedFetch(BreedModel errorRespBreed);


    //AdoptionView
    public void onPetForAdoptionFetched(List<PetForAdoptionModel.AdoptableResponse> responseList);

    /**
     * Takes no argument, unlike the fetched callback above, so it carries no list.
     */
    public void onPetForAdoptionNotFound();

    public void onCloseCaseSuccess(String msg);

    public void onPetAdeptPosted(PetAdeptModel petAdeptModel);

    public void onSentAdoptionRequestFetched(List<AdoptionReqModel> adoptionReqModelList);

    /**
     * Sent and received requests share the AdoptionReqModel list type.
     */
    public void onReceivedAdoptionRequestFetched(List<AdoptionReqModel> adoptionReqList);

    public void onAdptionRequestSuccess(String msg);

    public void onAdoptionDocCreated(AdoptionDocModel doc);

    /**
     * Document failure carries only a message, while success carries the created AdoptionDocModel.
     */
    public void onAdoptionDocFailed(String msg);

    public void onAdptStatusUpdate(String msg);

    //Adopt Review
    public void onAdopterSaved(SaveAdopterModel saveAdopterModel);

    //Upload Image
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel);

    public void onPetPicsFetched(AdoptPetPicsResModel adoptPetPicsResModel);

    /**
     * Reports a missing pet as a plain string, like onFailure, rather than as a model.
     */
    public void onPetNotFound(String s);
}
