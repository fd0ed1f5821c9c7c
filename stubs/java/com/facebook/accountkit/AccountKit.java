package com.facebook.accountkit;

// Stand-in for Account Kit: the account that signed in through AccountKitActivity and its token,
// kept on the device (see AccountKitController) until logOut.

import com.facebook.accountkit.internal.AccountKitController;

public final class AccountKit {

    public static AccessToken getCurrentAccessToken() {
        return AccountKitController.getCurrentAccessToken();
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        Account account = AccountKitController.getCurrentAccount();
        if (account != null) {
            callback.onSuccess(account);
        } else {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        }
    }

    public static void logOut() {
        AccountKitController.logOut();
    }
}
