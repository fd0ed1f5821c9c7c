/*
 * Handles each push in up to three independent steps, always in this order: a chat-message ping is
 * saved to the local chat store, any ping is broadcast in-process as "new_ping" with its pingType,
 * and a push with a title becomes a system notification. Saving first means the message is already
 * stored when the ping goes out. showNotification picks the activity to open from the payload's
 * uri.
 */
package com.calravia.mobile.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calravia.mobile.R;
import com.calravia.mobile.db.DbHandler;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.adoption.FindFurryFriendAdopterFragment;
import com.calravia.mobile.ui.adoption.PetAdoptionActivity;
import com.calravia.mobile.utils.NotifConstants;
import com.calravia.mobile.utils.UiConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Receives the app's pushes. Data keys: "pingType" ("1" new feed, "2" chat message) is broadcast
 * as "new_ping"; a chat message ("case_id", "user_id", "user_name", "message", "timestamp") is
 * stored first; "title" and "body" make a notification whose tap opens the screen that "payload"
 * names, in PetAdoptionActivity for adoption screens, else in HomeActivity, for which the adopters
 * map (FindFurryFriendAdopterFragment) is written.
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final String TAG = PushMessagingService.class.getSimpleName();
    private static final String CHANNEL_ID = "updates";
    /**
     * Seeded from epoch seconds rather than 0, so a restarted process starts above the ids it gave
     * out before, unless it showed more notifications than seconds have passed since then. Each
     * notification increments it and uses the result as both the notification id and the
     * PendingIntent request code.
     */
    private static int notifId = (int) (System.currentTimeMillis() / 1000L);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.i(TAG, "push " + data);
        String pingType = data.get("pingType");
        // Data values are strings, so the constant is compared as text; calling equals on the
        // constant side also copes with a missing pingType.
        if (String.valueOf(UiConstants.NOTIF_NEW_MSG).equals(pingType)) {
            new DbHandler(this).insertMsg(data.get("user_id"), data.get("message"), data.get("case_id"),
                    data.get("user_name"), Long.parseLong(data.get("timestamp")));
        }
        if (pingType != null) {
            Intent ping = new Intent("new_ping");
            ping.putExtra("pingType", pingType);
            LocalBroadcastManager.getInstance(this).sendBroadcast(ping);
        }
        if (data.get("title") != null) {
            showNotification(data);
        }
    }

    private void showNotification(Map<String, String> data) {
        String payload = data.get("payload");
        Class<?> screen = HomeActivity.class;
        try {
            // With no payload the uri is empty, which fails the prefix test and leaves
            // HomeActivity. A payload that is not JSON lands in the catch with the same result,
            // because screen is set before the try.
            String uri = payload == null ? "" : new JSONObject(payload).optString("uri");
            // For example, a uri naming any class in the adoption package, or in a subpackage of
            // it, opens PetAdoptionActivity. FindFurryFriendAdopterFragment is the only exception
            // and stays with HomeActivity.
            if (uri.startsWith(PetAdoptionActivity.class.getPackage().getName() + ".")
                    && !uri.equals(FindFurryFriendAdopterFragment.class.getName())) {
                screen = PetAdoptionActivity.class;
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad payload " + payload, e);
        }
        Intent intent = new Intent(this, screen);
        intent.setAction(NotifConstants.NOTIFICATION_ACTION);
        intent.putExtra("payload", payload);
        intent.putExtra("case_id", data.get("case_id"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int id = ++notifId;
        // A request code per notification keeps each PendingIntent separate; with a shared code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of the earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notif_channel_updates), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
