/*
 * Callbacks for user account screens: progress, a generic failure message, the registered mobile
 * number, fetching the user, notifications and settings, changing a setting, setting pet-parent
 * status, image upload and location updates.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.GetUserResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetParentResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserModel;
import com.calravia.mobile.models.UserNotifsResponseModel;
import com.calravia.mobile.models.UserSettingDataModel;

import java.util.List;

public interface UserView {
    public void showProgress();

    public void hideProgress();

    public void onFailure(String msg);

    public void registeredMobileNo(SignInResponseModel signInResponseModel);

    public void register();

    public void onUserFetch(UserModel userModel);

    public void onUserNotifsFetched(UserNotifsResponseModel userNotifsResponseModel);

    public void onUserSettingFetched(List<UserSettingDataModel> userSettingDataModel);

    public void onUserSettingChanged(SimpleResponseModel simpleResponseModel);

    public void setPetParentSuccess(PetParentResponseModel successResp);

    /**
     * Pet-parent success and failure receive the same model type, so the method called is what
     * separates the outcomes.
     */
    public void setPetParentFailure(PetParentResponseModel errorResp);

    /**
     * A failed user fetch carries a GetUserResponseModel, while a successful one carries a
     * UserModel.
     */
    public void onUserFetchFailed(GetUserResponseModel getUserResponseModel);

    //Upload Image
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel);

    /**
     * There are two location callbacks: this one has no data, and the next one carries a message.
     */
    public void onUserLocationUpdated();

    public void onLocationUpdated(String msg);
}
