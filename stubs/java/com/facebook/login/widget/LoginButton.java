package com.facebook.login.widget;

// Stand-in for the Facebook SDK's LoginButton. No Facebook service is reached: a click signs in
// the device's local account (one user id per install) with a new access token made on the
// device, then passes the sign-in result through the registered CallbackManager to the
// FacebookCallback's onSuccess.

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {

    private CallbackManager callbackManager;
    private List<String> readPermissions;
    private Fragment fragment;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
    }

    /**
     * Kept but never read, like the fragment below; the SDK's button requests these permissions.
     */
    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Signs in with no dialog or network call and always reports RESULT_OK, so the callback
        // never gets onCancel or onError from a click.
        AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString().replace("-", ""), AccessToken.getLocalUserId()));
        if (callbackManager != null) {
            callbackManager.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, new Intent());
        }
        return true;
    }
}
