/*
 * Hosts the login screens and decides at launch where the user goes. An existing Account Kit token
 * or a stored, verified auth token sends the user straight to HomeActivity. A stored but
 * unverified token shows VerifyMobileFragment, and no token shows LoginFragment. Both login paths
 * end in userSignIn, which records the sign-in type and calls LoginPresenter. The presenter
 * reports back through onValidUser, which saves the profile to AppPreferences and Freshchat, or
 * through onSignInFailed, which branches on the recorded type. Account Kit phone login runs as a
 * separate activity whose result arrives in onActivityResult under APP_REQUEST_CODE.
 */
package com.calravia.mobile.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.facebook.accountkit.ui.UIManager;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserDataModel;
import com.calravia.mobile.presenter.LoginPresenter;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.ui.profile.UserSignUpFragment;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.views.LoginView;

public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Request code that ties the Account Kit result in onActivityResult back to launchAccountKit.
     */
    public static int APP_REQUEST_CODE = 99;
    LoginPresenter presenter;
    AppPreferences appPreferences;
    /**
     * Remembers which login path started the current sign-in, so onSignInFailed can react to it.
     */
    int signInType;
    int currentApiVersion;
    int flags;

    private Spinner skinTintSpinner;

    @Override
    public void showBottomNav(boolean shouldShow) {

    }

    @Override
    protected void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        // The title feature must be requested before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Combined system UI flags, kept in a field so onResume can apply them again.
        flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        setContentView(R.layout.activity_login);

        String firebaseToken = AppPreferences.getInstance().getFCMId();

        if (TextUtils.isEmpty(firebaseToken)) {
             // The returned token is not used here.
             FirebaseInstanceId.getInstance().getToken();
        }
        appPreferences = AppPreferences.getInstance();

        presenter = new LoginPresenter(this);

        AccessToken accessToken = AccountKit.getCurrentAccessToken();

        // An Account Kit session skips every other check and goes home; the return keeps the login
        // fragments from being added afterwards.
        if (accessToken != null){
            startHomeActivity();
            return;
        }

        String authToken = AppPreferences.getInstance().getAuthToken();

        if (TextUtils.isEmpty(authToken)){
            replaceFragment(LoginFragment.getInstance());
        } else if (!TextUtils.isEmpty(authToken) && !AppPreferences.getInstance().getMobileVerified()){
            addFragment(VerifyMobileFragment.newInstance());
        } else if (!TextUtils.isEmpty(authToken)){
            startHomeActivity();
        }

    }


    public void launchAccountKit() {

        final Intent intent = new Intent(this, AccountKitActivity.class);

        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);

        int defaultBarColor = ContextCompat.getColor(this, R.color.v2_baseGreen);
        // Contemporary skin with the brand bar colour, the background drawable from
        // getBackgroundImage, and a black tint at 0.25.
        UIManager uiManager = new SkinManager(
                LoginType.PHONE,
                SkinManager.Skin.CONTEMPORARY,
                defaultBarColor,
                getBackgroundImage(),
                SkinManager.Tint.BLACK,
                0.25);

        configurationBuilder.setUIManager(uiManager);

        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    @Override
    public void onResume() {
        // Be sure to keep the UI visibility flags set:
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(flags);
        }
        super.onResume();
    }

    @Override
    protected void backStackChangeListner(int stackSize) {

    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String toastMessage;
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request

            final AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);

            // On an error or a cancel, nothing further happens; the user stays on the current
            // fragment.
            if (loginResult.getError() != null) {

                final String toastMessage1 = loginResult.getError().getErrorType().getMessage();
            } else if (loginResult.wasCancelled()) {
            } else {

                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                    final String accessToken = loginResult.getAccessToken().getToken();

                    // Get Phone Number
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(final Account account) {

                            PhoneNumber phoneNumber = account.getPhoneNumber();

                            AppPreferences.getInstance().setPhone(phoneNumber.getPhoneNumber());
                            AppPreferences.getInstance().setCountryCode(phoneNumber.getCountryCode());
                            AppPreferences.getInstance().setSignupType(UiConstants.AK_USER);
                            userSignIn("", "", phoneNumber.getPhoneNumber(), UiConstants.AK_USER, accessToken);

                        }

                        @Override
                        public void onError(final AccountKitError error) {

                            Log.e("AccountKit", error.toString());
                        }
                    });


                } else {
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }

            }

        }

    }

    /**
     * On native login the second argument carries the entered password (see
     * LoginFragment.onNativeLoginClicked); on Account Kit login it is empty.
     */
    public void userSignIn(String userEmail, String firstName, String userPhone, final int loginType, String accountKitToken){

        // Must be set before the presenter call, because the failure callback reads it.
        this.signInType = loginType;
        presenter.signInUser(userEmail,firstName,userPhone,loginType, accountKitToken);


    }

    @Override
    public void hideProgress() {
        Loading.getInstance(this).hide();
    }

    @Override
    public void showProgress() {
        Loading.getInstance(this).show();
    }

    @Override
    public void onValidUser(SignInResponseModel response) {
        setUserPrefs(response.getResponse());
    }

    public void setUserPrefs(UserDataModel response){

        // Copies the server profile into AppPreferences; the pet flags and the phone are stored as
        // text by string concatenation.
        AppPreferences.getInstance().setId(response.getId());
        AppPreferences.getInstance().setFName(response.getFirstName());
        AppPreferences.getInstance().setLName(response.getLastName());
        AppPreferences.getInstance().setUserrole(response.getUserRole());
        AppPreferences.getInstance().setIsPetParent(""+response.getIsPetParent());
        AppPreferences.getInstance().setIsPetAdded(""+response.getIsPetAdded());
        AppPreferences.getInstance().setPhone(""+response.getMobileNum());
        AppPreferences.getInstance().setProfilePic(response.getProfilePic());
        AppPreferences.getInstance().setMobileVerified(response.getIsMobileVerified());
        AppPreferences.getInstance().setAccessToken(response.getAccessToken());

        FreshchatUser user = Freshchat.getInstance(getApplicationContext()).getUser();
        user.setFirstName(response.getFirstName());
        user.setLastName(response.getLastName());

        // Reads the country code back from preferences, so it is whatever was stored earlier, for
        // example by the Account Kit callback in onActivityResult.
        user.setPhone(AppPreferences.getInstance().getCountryCode(), AppPreferences.getInstance().getMobileNumber());
        Freshchat.getInstance(getApplicationContext()).setUser(user);

        // The verified flag was just saved from the response, so this follows the server's value:
        // unverified users get the verification fragment, and verified users go home.
        if (!AppPreferences.getInstance().getMobileVerified()){

            addFragment(VerifyMobileFragment.newInstance());

        } else {

            startHomeActivity();
        }



    }

    @Override
    public void onSignInFailed(SimpleResponseModel simpleResponse) {

        // An Account Kit user the server rejects is sent to sign-up with the saved signup type; a
        // native user sees the server message; any other type gets no reaction.
        if (signInType == UiConstants.AK_USER){

            int signupType = AppPreferences.getInstance().getSignupType();
            addFragment(UserSignUpFragment.newInstance(signupType));
        } else if (signInType == UiConstants.NATIVE_USER){
            Toast.makeText(this, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void registerUser() {

    }

    @Override
    public void onBackPressed() {

        // With one entry or none, popping would leave an empty screen, so the activity finishes
        // instead.
        int stackCount = getBackStackCount();
        if (stackCount > 1){
            super.onBackPressed();
        } else {
            finish();
        }

    }

    @DrawableRes
    private int getBackgroundImage() {

        return R.drawable.ic_launcher;
    }


    public void startHomeActivity(){

        // Finishing removes login from the task, so Back from the home screen does not return
        // here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }



}
