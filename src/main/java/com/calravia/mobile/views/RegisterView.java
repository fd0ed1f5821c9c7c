/*
 * Callbacks for sign-up: progress, OTP regeneration, user roles, mobile verification and
 * registration. Every outcome except user roles and successful registration carries a
 * SimpleResponseModel, failures included.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.RegisterResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserRolesResponseModel;

public interface RegisterView {
    public void showProgress();

    public void hideProgress();

    public void onOTPRegenSuccess(SimpleResponseModel simpleResponseModel);

    public void onOTPRegenError(SimpleResponseModel simpleResponseModel);

    public void onSuccessfullyRegistered(RegisterResponseModel registerResponseModel);

    public void showUserRoles(UserRolesResponseModel userRolesResponseModel);

    public void onMobileVerified(SimpleResponseModel simpleResponseModel);

    public void onSignupFailed(SimpleResponseModel simpleResponseModel);

    public void onMobileNotVerified(SimpleResponseModel simpleResponseModel);
}
