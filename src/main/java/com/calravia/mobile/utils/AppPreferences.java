/*
 * Wraps one SharedPreferences file named MyPrefs that holds the user's profile, login id, auth
 * token, onboarding and verification flags, and a JSON list of feed tags. The constructor assigns
 * the static preferences and editor, and both the static and the instance accessors use them, so
 * getInstance must run before any static setter or getter, or those fields are still null. Every
 * setter writes through the one shared editor and commits at once. appLogout wipes the whole file,
 * while clearAllData resets only four keys.
 */
package com.calravia.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.accountkit.AccountKit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calravia.mobile.App;
import com.calravia.mobile.models.FeedTagDataModel;
import com.calravia.mobile.ui.login.SplashActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppPreferences {
    /**
     * Static and shared by every caller; each construction reassigns it.
     */
    private static SharedPreferences sharedpreferences;
    private static SharedPreferences.Editor editor;
    private static AppPreferences instance;

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String F_NAME = "f_name";
    public static final String L_NAME = "l_name";
    public static final String ID = "id";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String USERROLE = "userrole";
    public static final String IS_PET_PARENT = "is_pet_parent";
    public static final String IS_PET_ADDED = "is_pet_added";
    public static final String FEED_IMG_DIMEN = "feed_img_dimen";
    public static final String USER_LOCATION_UPDATED = "user_location_flag";
    public static final String FCM_ID = "fcm_id";
    public static final String FEED_TAG_OBJ = "feed_tag_obj";
    public static final String LAST_SELECTED_TAG = "tast_selected_tag";
    public static final String COUNTRY_CODE = "country_code";
    public static final String SET_ONBOARDING = "set_onboarding";
    public static final String USER_SIGNUP_TYPE = "signup_type";
    public static final String USER_PROFILE_PIC = "profile_pic";
    public static final String IS_MOBILE_VERIFIED = "is_mobile_verified";
    public static final String AUTH_TOKEN = "auth_token";
    private static final String TAG = "AppPreferences";

    public AppPreferences() {
        // Needs App.getInstance() to return the application object already.
        sharedpreferences = App.getInstance().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }


    /**
     * The first call creates the object, which also sets the static fields.
     */
    public static AppPreferences getInstance() {
        if(instance == null){
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Only id, phone, first name and email are blanked; last name, role, token, flags and tags
     * remain. An empty id makes logInStatus return false afterwards.
     */
    public static void clearAllData() {
        setId("");
        setPhone("");
        setFName("");
        setEmail("");
    }

    public static void setFName(String f_name) {
        Log.i(TAG, "set name :" + f_name);
        editor.putString(F_NAME, f_name);
        // commit writes synchronously before returning, so a value set here is visible to the next
        // read.
        editor.commit();
    }
    public static void setLName(String l_name) {
        Log.i(TAG, "set name :" + l_name);
        editor.putString(L_NAME, l_name);
        editor.commit();
    }
    public static void setEmail(String email) {
        Log.i(TAG, "set email :" + email);
        editor.putString(EMAIL, email);
        editor.commit();
    }

    public static void setId(String id) {
        Log.i(TAG, "set kit_id :" + id);
        editor.putString(ID, id);
        editor.commit();
    }
    public static void setPhone(String phone) {
        Log.i(TAG, "set phone :" + phone);
        editor.putString(PHONE, phone);
        editor.commit();
    }
    public static void setUserrole(String userRole) {
        Log.i(TAG, "set userrole :" + userRole);
        editor.putString(USERROLE, userRole);
        editor.commit();
    }
    public static void setFCMId(String id) {
        editor.putString(FCM_ID, id);
        editor.commit();
    }
    public static String getFCMId() {
        // Returns "a" when no id is stored.
        return sharedpreferences.getString(FCM_ID, "a");
    }
    public static String getFName() {
        return sharedpreferences.getString(F_NAME,"");
    }
    public static String getLName() {
        return sharedpreferences.getString(L_NAME,"");
    }
    public static String getUserId() {
        return sharedpreferences.getString(ID, "");
    }
    public static String getEmail() {
        return sharedpreferences.getString(EMAIL, "");
    }
    public static String getMobileNumber() {
        return sharedpreferences.getString(PHONE, "");
    }
    public static int getUserrole() {
        // The role is stored as a string and parsed on every read; it is 0 when unset, and a
        // non-numeric value throws NumberFormatException.
        return Integer.parseInt(sharedpreferences.getString(USERROLE,"0"));
    }
    public static boolean logInStatus() {
       // A user counts as logged in exactly when a non-empty id is stored.
       return TextUtils.isEmpty(sharedpreferences.getString(ID, "")) ? false : true;
    }
    public static void appLogout(Activity act) {
        // Removes every key, including onboarding, auth token and feed tags. Then it logs out of
        // Account Kit, starts the splash screen in a task of its own, leaving no signed-in screen
        // behind, and finishes the calling activity.
        editor.clear();
        editor.commit();
        /** Log out of Account Kit. */
        AccountKit.logOut();
        act.startActivity(new Intent(act, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        act.finish();
    }

    public void setIsPetParent(String isPetParent) {
        // isPetParent must be numeric, or this throws NumberFormatException. The getter's -1 means
        // the flag was never set.
        editor.putInt(IS_PET_PARENT, Integer.parseInt(isPetParent));
        editor.commit();
    }
    public int getIsPetParent() {
        // Returns -1 when the flag was never set.
        return sharedpreferences.getInt(IS_PET_PARENT, -1);
    }
    
    public void setIsPetAdded(String isPetAdded) {
        // Only the exact string "1" stores true; any other value stores false, and null throws.
        editor.putBoolean(IS_PET_ADDED,(isPetAdded.equals("1")) ? true : false);
        editor.commit();
    }

    public void setFeedImgDimen(int dimen){
        editor.putInt(FEED_IMG_DIMEN,dimen);
        editor.commit();
    }

    public int getFeedImgDimen(){
        // Returns 0 when no dimension has been stored.
        return sharedpreferences.getInt(FEED_IMG_DIMEN,0);
    }

    public boolean isUserLocationUpdated() {
        return sharedpreferences.getBoolean(USER_LOCATION_UPDATED, false);
    }
    public void setUserLocationUpdated() {
        // The flag can only be set to true here; in this class only appLogout's clear resets it.
        editor.putBoolean(USER_LOCATION_UPDATED, true);
        editor.commit();
    }
    public void setFeedTags(List<FeedTagDataModel> tags) {
        Gson gson = new Gson();
        // The tag list is kept as one JSON string, and getFeedTags parses it back.
        String data = gson.toJson(tags);
        editor.putString(FEED_TAG_OBJ, data);
        editor.commit();
    }
    /**
     * With showAll, a made-up "All" tag with id "-1" comes first, then the stored tags. Example:
     * two stored tags and showAll true give three entries with "All" first; with nothing stored
     * the result is just "All", or an empty list without showAll.
     */
    public List<FeedTagDataModel> getFeedTags(boolean showAll) {
        Gson gson = new Gson();
        String data = sharedpreferences.getString(FEED_TAG_OBJ, "");
        List<FeedTagDataModel> feedTagList = new ArrayList<>();
        if (showAll) {
            FeedTagDataModel feedTagDataModel = new FeedTagDataModel();
            feedTagDataModel.setId("-1");
            feedTagDataModel.setName("All");
            feedTagList.add(feedTagDataModel);
        }
        if (!TextUtils.isEmpty(data)) {
            Type myType = new TypeToken<List<FeedTagDataModel>>() {
            }.getType();
            List<FeedTagDataModel> feedTagDataModelList = gson.fromJson(data, myType);
            feedTagList.addAll(feedTagDataModelList);
        }
        return feedTagList;
    }

    /**
     * @param tagId set and get last selected tag
     */
    public void setLastSelectedTag(String tagId) {
        editor.putString(LAST_SELECTED_TAG, tagId);
        editor.commit();
    }
    public String getLastSelectedTag() {
        // The "-1" default is the same id as the "All" tag made in getFeedTags.
        return sharedpreferences.getString(LAST_SELECTED_TAG, "-1");
    }

    public void setOnBoardingDone(boolean onBoarding) {
        editor.putBoolean(SET_ONBOARDING, onBoarding);
        editor.commit();
    }
    public boolean getOnBoardingDone() {
        return sharedpreferences.getBoolean(SET_ONBOARDING, false);
    }
    public void setCountryCode(String country_code) {
        editor.putString(COUNTRY_CODE, country_code);
        editor.commit();
    }
    public String getCountryCode() {
        return sharedpreferences.getString(COUNTRY_CODE, "");
    }

    public void setSignupType(int signupType) {
        editor.putInt(USER_SIGNUP_TYPE, signupType);
        editor.commit();
    }
    public int getSignupType() {
        // Returns -1 when no signup type has been stored.
        return sharedpreferences.getInt(USER_SIGNUP_TYPE, -1);
    }

    public void setProfilePic(String profilePic) {
        editor.putString(USER_PROFILE_PIC, profilePic);
        editor.commit();
    }
    public String getProfilePic() {
        return sharedpreferences.getString(USER_PROFILE_PIC, "");
    }
    public void setMobileVerified(boolean isMobileVerified) {
        editor.putBoolean(IS_MOBILE_VERIFIED, isMobileVerified);
        editor.commit();
    }
    public boolean getMobileVerified() {
        return sharedpreferences.getBoolean(IS_MOBILE_VERIFIED, false);
    }
    public void setAccessToken(String authToken) {
        // Stored under AUTH_TOKEN, the key getAuthToken reads.
        editor.putString(AUTH_TOKEN, authToken);
        editor.commit();
    }
    public String getAuthToken() {
        return sharedpreferences.getString(AUTH_TOKEN, "");
    }
}
