/*
 * Drives sign-up: submitting the form, loading user roles, verifying the mobile number with an OTP
 * and requesting a new OTP. Each method shows progress and sends one request through the Volley
 * client with a request code. onResSuccess and onResFailure hide progress, switch on that code,
 * parse the body with Gson and call the matching RegisterView method.
 */
package com.calravia.mobile.presenter;

import com.google.gson.Gson;
import com.calravia.mobile.models.RegisterResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserRolesResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.views.RegisterView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter implements AppNetworkResponse {

    RegisterView view;
    Volley volley;
    Gson gson;

    public RegisterPresenter(RegisterView registerView) {
        this.view = registerView;
        volley = Volley.getInstance();
        gson = new Gson();
    }

    /**
     * Posts the sign-up form as given; the reply under code 202 is parsed as
     * RegisterResponseModel.
     */
    public void submitData(JSONObject signupData) {
        view.showProgress();
        volley.post("https://api.pet-service.example/index.php/signup", signupData, this, 202);
    }


    public void getUserRoles() {
        view.showProgress();
        // Uses the Constants.USER_ROLE_REQ code, which must differ from 202, 320 and 325, because
        // duplicate case labels in the switches below do not compile.
        volley.get("https://api.pet-service.example/index.php/userrole", this, Constants.USER_ROLE_REQ);

    }

    public void verifyUserMobile(JSONObject mobileOtpData) {
        view.showProgress();
        volley.post("https://api.pet-service.example/index.php/verifymobile", mobileOtpData, this, 320);
    }

    /**
     * Builds the body from the two arguments; on a JSONException the request is still posted with
     * the fields added so far.
     */
    public void resendOtp(String countryCode,String mobileNumber){
        view.showProgress();
        JSONObject regenOtpRequest = new JSONObject();
        try {
            regenOtpRequest.put("CountryCode",countryCode);
            regenOtpRequest.put("MobileNumber",mobileNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        volley.post("https://api.pet-service.example/index.php/regenotp", regenOtpRequest, this, 325);
    }

    /**
     * Each branch passes the whole parsed model to the view, not just its message.
     */
    @Override
    public void onResSuccess(JSONObject response, int reqCode) {
        view.hideProgress();
        switch (reqCode) {
            case Constants.USER_ROLE_REQ:
                UserRolesResponseModel userRolesResponseModel = gson.fromJson(response.toString(), UserRolesResponseModel.class);
                view.showUserRoles(userRolesResponseModel);
                break;
            case 202:
                RegisterResponseModel registerResponseModel = gson.fromJson(response.toString(), RegisterResponseModel.class);
                view.onSuccessfullyRegistered(registerResponseModel);
                break;
            case 320:
                SimpleResponseModel mobileVerifiedSimpleRes = gson.fromJson(response.toString(), SimpleResponseModel.class);
                view.onMobileVerified(mobileVerifiedSimpleRes);
                break;
            case 325:
                SimpleResponseModel regenOtpSimpleRes = gson.fromJson(response.toString(), SimpleResponseModel.class);
                view.onOTPRegenSuccess(regenOtpSimpleRes);
                break;
            default:
        }
    }

    /**
     * Only replies with a body are handled: when error is null nothing beyond hiding progress
     * happens, and a failed role request also leads to no view call.
     */
    @Override
    public void onResFailure(String errorType, String errorMessage, int reqCode, JSONObject error) {
        view.hideProgress();
        if (error != null) {
            switch (reqCode) {
                case Constants.USER_ROLE_REQ:

                    break;
                // The whole parsed failure model goes to the view, not just its message.
                case 202:
                    SimpleResponseModel simpleResponseModelFail = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onSignupFailed(simpleResponseModelFail);
                    break;
                case 320:
                    SimpleResponseModel mobileNotVerifiedErrorRes = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onMobileNotVerified(mobileNotVerifiedErrorRes);
                    break;
                case 325:
                    SimpleResponseModel regenOtpErrRes = gson.fromJson(error.toString(), SimpleResponseModel.class);
                    view.onOTPRegenError(regenOtpErrRes);
                    break;
            }
        }
    }
}
