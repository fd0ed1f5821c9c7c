package com.freshchat.consumer.sdk;

// Stand-in for the Freshchat support-chat SDK. No chat service is reached: the user is kept in
// SharedPreferences, and showing the conversations logs whom they are for and tells the user that
// support chat is not available (a toast).

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

public class Freshchat {

    private final SharedPreferences prefs;

    private Freshchat(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("com.freshchat.consumer.sdk", Context.MODE_PRIVATE);
    }

    public static Freshchat getInstance(Context context) {
        return new Freshchat(context);
    }

    public FreshchatUser getUser() {
        return new FreshchatUser().setFirstName(prefs.getString("first_name", null)).setLastName(prefs.getString("last_name", null))
                .setPhone(prefs.getString("phone_country_code", null), prefs.getString("phone", null));
    }

    public Freshchat setUser(FreshchatUser user) {
        prefs.edit().putString("first_name", user.firstName).putString("last_name", user.lastName)
                .putString("phone_country_code", user.phoneCountryCode).putString("phone", user.phone).commit();
        return this;
    }

    public static void showConversations(Context context) {
        FreshchatUser user = getInstance(context).getUser();
        Log.i("Freshchat", "showConversations for " + user.getFirstName() + " " + user.getLastName() + " " + user.getPhone());
        Toast.makeText(context, "Support chat is not available", Toast.LENGTH_SHORT).show();
    }
}
