package com.google.android.gms.ads;

// Stand-in for AdMob's MobileAds: no ad service is reached, so initialising only logs.

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize " + applicationCode);
    }
}
