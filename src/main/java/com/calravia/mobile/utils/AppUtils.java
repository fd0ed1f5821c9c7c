/*
 * Asks Android system services about the app's runtime state: whether a given service class is
 * running, whether a network is connected or connecting, and whether the app is in the foreground.
 * All three are static and take a Context for the service lookups.
 */
package com.calravia.mobile.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;

public class AppUtils  {
    public static boolean isMyServiceRunning(Context context,Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the match is on the fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    public static boolean isOnline(Context con) {
        ConnectivityManager cm =
                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is only connecting also counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop, the package of the top task's top activity is compared without
                // regard to case.
                List<ActivityManager.RunningTaskInfo> task = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                if (task.get(0).topActivity.getPackageName().toLowerCase().equals(context.getPackageName().toLowerCase())) {
                    return true;
                } else {
                    return false;
                }

            } else {
                ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
                // Fills in the importance of this process; foreground or visible importance means
                // in the foreground.
                ActivityManager.getMyMemoryState(appProcessInfo);
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return true;
                }

                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            /* Not visible: still counted as foreground while the screen is locked */
                return km.inKeyguardRestrictedInputMode();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception, so any failure reports the app as not in the
        // foreground.
        return false;
    }
}
