/*
 * Sends user-account requests (mobile check, profile, picture upload, city and coordinates,
 * settings, notifications, last seen, device token) through the Volley object. Each request
 * carries a numeric code that the two callbacks switch on. Responses are parsed with Gson and
 * passed to the UserView. Every callback branch runs only when a view is attached, including
 * saving the device token. The fcmToken field is the only state shared between a request and its
 * response. registerFcmToken sets it, and the success branch for code 208 persists it.
 */
package com.calravia.mobile.presenter;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.calravia.mobile.App;
import com.calravia.mobile.R;
import com.calravia.mobile.models.GetUserResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetParentResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserNotifsResponseModel;
import com.calravia.mobile.models.UserSettingResponseModel;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.network.AppNetworkResponse;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.views.UserView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter implements AppNetworkResponse{

    Volley volley;
    /**
     * Null when the no-argument constructor is used. In that case both callbacks do nothing at
     * all.
     */
    UserView view;
    /** The token of the last registerFcmToken, saved as registered once the server accepts it. */
    String fcmToken;

    public UserPresenter(){
        // With no view, calls that use view.showProgress, such as getUser or updateUserPic, throw
        // a NullPointerException. Only calls that skip progress, such as syncLocation,
        // registerFcmToken or setLastSeen, are usable.
        volley = Volley.getInstance();
    }

    public UserPresenter(UserView userView){
        this();
        this.view = userView;
    }

    /**
     * GET request to check whether the given mobile number is registered
     * @param url value appended to the check-user URL
     */
    public void validateUserMobile(String url){
        view.showProgress();
        // The caller's string is appended as-is, so it must carry its own separator, query text
        // and any encoding.
        volley.get("https://api.pawtrail.example/index.php/checkuser"+url,this, 101);
    }

    public void syncLocation(JSONObject jsonObject){
        // No progress is shown. Code 215 has no case in either callback, so a response only
        // reaches hideProgress, and only when a view is attached.
        volley.post("https://api.pawtrail.example/index.php/synclocation",jsonObject,this,215);
    }

    public void setPetParent(String value){
        JSONObject jsonObject = new JSONObject();
        AppPreferences appPreferences = AppPreferences.getInstance();
        try {
            jsonObject.put("UserId", appPreferences.getUserId());
            jsonObject.put("IsPetParent",value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The put comes after the try block, so the request is sent even if building the body
        // threw part way through.
        volley.put("https://api.pawtrail.example/index.php/setpetparent",jsonObject,this,240);
    }

    public void getUser(String userId) {
        view.showProgress();
        // A success (code 250) passes only getUser() from the parsed model to onUserFetch. An
        // error body passes the whole model to onUserFetchFailed.
        String url = String.format("https://api.pawtrail.example/index.php/user?userId=%s", userId);
        volley.get(url, this, 250);
    }

    public void setUserPic(JSONObject jsonObject) {
        view.showProgress();
        volley.put("https://api.pawtrail.example/index.php/user",jsonObject,this, 230);
    }

    public void updateUserPic(Bitmap picture) {
        view.showProgress();
        // Uploads the bitmap with code 205. The view gets the ImageUploadResponseModel and can
        // then send the resulting picture data through setUserPic.
        volley.postMultipartData("https://api.pawtrail.example/index.php/upload",null,picture,this,205);
    }

    public void updateUserLocation(String cityId) {
        view.showProgress();
        JSONObject jsonObject = new JSONObject();
        AppPreferences appPreferences = AppPreferences.getInstance();
        try{
            jsonObject.put("id",appPreferences.getUserId());
            jsonObject.put("CityId",cityId);
            // The put is inside the try block, so a JSON failure sends nothing while the progress
            // shown above stays visible.
            volley.put("https://api.pawtrail.example/index.php/updateusercity",jsonObject,this, 280);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putUserLatLng(double lat, double lng, String version) {
        view.showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
                jsonObject.put("UserId", AppPreferences.getInstance().getUserId());
                // org.json rejects NaN and infinite doubles with a JSONException. In that case no
                // request is sent and the shown progress is never hidden by a callback.
                jsonObject.put("Lati", lat);
                jsonObject.put("Lngi", lng);
                jsonObject.put("AppVer", version);
                volley.put("https://api.pawtrail.example/index.php/putuserlocation", jsonObject, this, 299);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserSetting(String userId) {
        view.showProgress();
        String url = String.format("https://api.pawtrail.example/index.php/usersetting?UserId=%s", userId);
        // Despite the method name, this is a GET for userId's settings. The reply, code 300,
        // passes only getResponse() to the view.
        volley.get(url, this, 300);
    }

    public void putUserSetting(String id, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId",AppPreferences.getInstance().getUserId());
            jsonObject.put("Id",id);
            jsonObject.put("Value",value);
            volley.put("https://api.pawtrail.example/index.php/usersetting",jsonObject,this,301);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getCaseNotifs(int dir, String id, String userId) {
        // dir is formatted with %d, and the page size is fixed at 10. No progress is shown, but
        // the success handler still calls hideProgress.
        String url = String.format("https://api.pawtrail.example/index.php/usercasenotifs?dir=%d&Id=%s&userId=%s&limit=10",dir,id,userId);
        volley.get(url, this, 340);
    }

    public void setLastSeen(String version) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId",AppPreferences.getInstance().getUserId());
            jsonObject.put("AppVer",version);
            volley.put("https://api.pawtrail.example/index.php/lastseen",jsonObject,this,345);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the token with DeviceType 1 under code 208. The token is stored in fcmToken before the
     * post. If two registrations overlap, the value persisted on success is whichever token was
     * sent last.
     */
    public void registerFcmToken(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", AppPreferences.getInstance().getUserId());
            jsonObject.put("DeviceId", token);
            // DeviceType is put as the number 1, not as a string.
            jsonObject.put("DeviceType",1);
            fcmToken = token;
            Volley.getInstance().post("https://api.pawtrail.example/index.php/registerdevicev2", jsonObject, this, 208);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResSuccess(JSONObject response, int requestCode) {
        // Handling is skipped entirely without a view. This includes the code 208 branch, so a
        // presenter built with the no-argument constructor never persists the FCM token.
        if(view != null) {
            view.hideProgress();
            Gson gson = new Gson();
            switch (requestCode) {
                case 101:
                    SignInResponseModel model = gson.fromJson(response.toString(), SignInResponseModel.class);
                    view.registeredMobileNo(model);
                    break;

                case 280:
                    SimpleResponseModel simpleResponseModel = gson.fromJson(response.toString(), SimpleResponseModel.class);
                    view.onLocationUpdated(simpleResponseModel.getMessage());
                    break;

                case 240:
                    PetParentResponseModel parentResponseModel = gson.fromJson(response.toString(), PetParentResponseModel.class);
                    view.setPetParentSuccess(parentResponseModel);
                    break;

                case 250:
                    GetUserResponseModel responseModel = gson.fromJson(response.toString(), GetUserResponseModel.class);
                    view.onUserFetch(responseModel.getUser());
                    break;

                case 205:
                    ImageUploadResponseModel imageUploadResponseModel = gson.fromJson(response.toString(), ImageUploadResponseModel.class);
                    view.onImageUploaded(imageUploadResponseModel);
                    break;

                case 208:
                    // Persists the token only after the server accepts it, using
                    // R.string.fcm_token as the preference key.
                    PreferencesUtils.setString(App.getInstance(), R.string.fcm_token, fcmToken);
                    break;

                case 299:
                    view.onUserLocationUpdated();
                    break;

                case 300:
                    UserSettingResponseModel userSettingResponseModel = gson.fromJson(response.toString(), UserSettingResponseModel.class);
                    view.onUserSettingFetched(userSettingResponseModel.getResponse());
                    break;

                case 301:
                    SimpleResponseModel settingResponseModel = gson.fromJson(response.toString(), SimpleResponseModel.class);
                    view.onUserSettingChanged(settingResponseModel);
                    break;

                case 340:
                    UserNotifsResponseModel userNotifsResponseModel = gson.fromJson(response.toString(), UserNotifsResponseModel.class);
                    view.onUserNotifsFetched(userNotifsResponseModel);
                    break;
            }
        }
    }

    @Override
    public void onResFailure(String type, String message, int requestCode, JSONObject errResponse) {
        if(view != null) {
            view.hideProgress();
            Gson gson = new Gson();
            // Only requests that fail with an error body reach the switch. Codes other than 101,
            // 240, 250 and 301 with a body get hideProgress and nothing else.
            if (errResponse != null) {
                switch (requestCode) {
                    case 101:
                        // The error body is not parsed for this code. Any failure of the mobile
                        // check that carries a body sends the view to register().
                        view.register();
                        break;

                    case 240:
                        PetParentResponseModel responseModel = gson.fromJson(errResponse.toString(), PetParentResponseModel.class);
                        view.setPetParentFailure(responseModel);
                        break;

                    case 250:
                        GetUserResponseModel model = gson.fromJson(errResponse.toString(), GetUserResponseModel.class);
                        view.onUserFetchFailed(model);
                        break;

                    case 301:
                        SimpleResponseModel settingResponseModel = gson.fromJson(errResponse.toString(), SimpleResponseModel.class);
                        view.onFailure(settingResponseModel.getMessage());
                        break;
                }
            }else{
                // Any failure without a body, whatever its request code, shows this fixed message.
                view.onFailure("Something went wrong, please try again later.");
            }
        }
    }
}
