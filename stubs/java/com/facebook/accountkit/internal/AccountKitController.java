package com.facebook.accountkit.internal;

// Stand-in for Account Kit's AccountKitController: holds the application context and keeps the
// signed-in account (token, account id, phone number) in SharedPreferences.

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.PhoneNumber;

public final class AccountKitController {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private static SharedPreferences prefs() {
        return getApplicationContext().getSharedPreferences("com.facebook.accountkit", Context.MODE_PRIVATE);
    }

    /** Signs the account in (called by AccountKitActivity). */
    public static void logIn(AccessToken token, PhoneNumber phoneNumber) {
        // Stores the sign-in on the device only, with no server check of the number such as
        // Account Kit performs.
        prefs().edit().putString("token", token.getToken()).putString("account_id", token.getAccountId())
                .putString("country_code", phoneNumber.getCountryCode()).putString("phone", phoneNumber.getPhoneNumber()).commit();
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences p = prefs();
        return p.contains("token") ? new AccessToken(p.getString("token", null), p.getString("account_id", null)) : null;
    }

    public static Account getCurrentAccount() {
        SharedPreferences p = prefs();
        return p.contains("token") ? new Account(p.getString("account_id", null),
                new PhoneNumber(p.getString("country_code", null), p.getString("phone", null))) : null;
    }

    public static void logOut() {
        prefs().edit().clear().commit();
    }
}
