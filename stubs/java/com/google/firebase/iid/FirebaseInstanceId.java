/*
 * Each getInstance call makes a new object here, unlike Firebase, which returns one shared
 * instance for the default app; all state lives in the preferences file.
 */
package com.google.firebase.iid;

// Stand-in for Firebase Instance ID: the instance id and push token are made once per install, on
// the device, and kept in SharedPreferences.

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    private static String get(String key) {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
        SharedPreferences prefs = app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = key.equals("id") ? UUID.randomUUID().toString().substring(0, 11)
                    : UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }

    public String getId() {
        return get("id");
    }

    public String getToken() {
        return get("token");
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String id = getId(), token = getToken();
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
