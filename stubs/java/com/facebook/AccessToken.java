package com.facebook;

// Stand-in for the Facebook SDK's AccessToken: the token of the local account that LoginButton
// signs in, made on the device and kept in SharedPreferences until LoginManager.logOut().

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("com.facebook.AccessTokenManager", Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences p = prefs();
        return p.contains("token") ? new AccessToken(p.getString("token", null), p.getString("user_id", null)) : null;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        if (accessToken == null) {
            prefs().edit().remove("token").commit();
        } else {
            prefs().edit().putString("token", accessToken.token).putString("user_id", accessToken.userId).commit();
        }
    }

    /** The local account's user id, made once per install. */
    public static String getLocalUserId() {
        SharedPreferences p = prefs();
        if (!p.contains("local_user_id")) {
            p.edit().putString("local_user_id", String.valueOf(Math.abs(new java.util.Random().nextLong()))).commit();
        }
        return p.getString("local_user_id", null);
    }
}
