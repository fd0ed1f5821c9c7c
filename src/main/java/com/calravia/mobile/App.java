package com.calravia.mobile;

import android.app.Application;

/**
 * The application: hands out its context to the classes that have none, and keeps whether an
 * activity that reports it is on screen.
 */
public class App extends Application {

    private static App instance;
    private static boolean activityVisible;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
