package com.facebook.login;

// Stand-in for the Facebook SDK's LoginManager: signs the local account out.

import com.facebook.AccessToken;

public class LoginManager {

    public static LoginManager getInstance() {
        return new LoginManager();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
