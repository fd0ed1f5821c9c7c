/*
 * Callbacks for sign-in: progress, failure with an error model, registerUser, and a valid user
 * with the sign-in response.
 */
package com.calravia.mobile.views;

import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;

public interface LoginView {
    public void showProgress();

    public void hideProgress();

    public void onSignInFailed(SimpleResponseModel errorModel);

    public void registerUser();

    public void onValidUser(SignInResponseModel signInResponseModel);
}
