package com.calravia.mobile.mytracks.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Hands the recording GPS fixes from the platform's location manager, on the main thread.
 */
public class MyTracksLocationManager {

  private static MyTracksLocationManager instance;

  private MyTracksLocationManager() {
  }

  public static synchronized MyTracksLocationManager getInstance() {
    if (instance == null) {
      instance = new MyTracksLocationManager();
    }
    return instance;
  }

  /**
   * The caller holds the fine location permission: the walk screen opens only once it is granted.
   */
  @SuppressLint("MissingPermission")
  public void requestLocationUpdates(Context context, long minTime, float minDistance,
      LocationListener listener) {
    getLocationManager(context).requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime,
        minDistance, listener, Looper.getMainLooper());
  }

  public void removeLocationUpdates(Context context, LocationListener listener) {
    getLocationManager(context).removeUpdates(listener);
  }

  private static LocationManager getLocationManager(Context context) {
    return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }
}
