/*
 * Signs a user in by posting credentials, mobile number, signup type and access token as JSON with
 * request code 101, then turns the reply into a view callback. A success body becomes a
 * SignInResponseModel for onValidUser. A failure body becomes a SimpleResponseModel for
 * onSignInFailed. Both callbacks check for a null view first.
 */
package com.calravia.mobile.presenter;

import com.google.gson.Gson;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.views.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements AppNetworkResponse {

    Volley volley;

    LoginView view;
    Gson gson;

    /**
     * Leaves view and gson null, and with no view both callbacks return without touching gson.
     */
    public LoginPresenter(){
        this.volley = Volley.getInstance();
    }

    public LoginPresenter(LoginView view){
        this.view = view;
        this.volley = Volley.getInstance();
        this.gson = new Gson();
    }


    /**
     * SignUpType is stored under the key SignupType, with a lowercase u.
     */
    public void signInUser(String email, String password,String mobileNumber,int SignUpType,String accessToken){
        this.view.showProgress();
        JSONObject data = new JSONObject();
        try {
            data.put("Email",email);
            data.put("Password",password);
            data.put("MobileNumber",mobileNumber);
            data.put("SignupType",SignUpType);
            // A JSONException only prints its trace, and the post still runs with the keys put so
            // far.
            data.put("AccessToken",accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.volley.post("https://api.petcare.example/index.php/signin",data,this ,101);

    }


    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        if(this.view != null){
            this.view.hideProgress();
            switch (requestCode){
                case 101:
                    SignInResponseModel signIn = gson.fromJson(response.toString(),SignInResponseModel.class);
                    this.view.onValidUser(signIn);
                    break;
            }
        }
    }

    @Override
    public void onResFailure(String message, String errorTitle, int requestCode, JSONObject errorRes) {
        if(this.view != null){
            this.view.hideProgress();
            // A failure with no error body hides progress and tells the view nothing else.
            if(errorRes != null){
                switch (requestCode){
                    case 101:
                        SimpleResponseModel signInFail = gson.fromJson(errorRes.toString(),SimpleResponseModel.class);
                        this.view.onSignInFailed(signInFail);
                        break;
                }
            }
        }
    }
}
