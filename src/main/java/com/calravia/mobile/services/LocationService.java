/*
 * Runs as a started, unbound service. onStartCommand reads the type and asks the GPS provider for
 * one update with this object as its listener. onLocationChanged then handles that one fix and
 * stops the service.
 */
package com.calravia.mobile.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.calravia.mobile.presenter.UserPresenter;
import com.calravia.mobile.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes one fix of the device location and stops. With "SERVICE_TYPE" 1 the fix is synced to the
 * server; with 2 it is only taken.
 */
public class LocationService extends Service implements LocationListener {

    private static final String TAG = "LocationService";
    private int serviceType;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or extra gives 0. Like 2, that type takes the fix and sends nothing.
        serviceType = intent == null ? 0 : intent.getIntExtra("SERVICE_TYPE", 0);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // A null looper delivers the fix on the calling thread's looper, which is the main
            // thread here. RuntimeException covers SecurityException without the permission and
            // IllegalArgumentException for a GPS provider that is absent.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        } catch (RuntimeException e) {
            Log.e(TAG, "no location", e);
            // With no request made, no fix will come, so the service stops at once.
            stopSelf();
        }
        // The system does not restart the service after killing it, so a lost request is not
        // retried.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (serviceType == 1) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The user id from AppPreferences goes with the fix's latitude and longitude as
                // numbers under the keys the sync call receives.
                jsonObject.put("UserId", AppPreferences.getInstance().getUserId());
                jsonObject.put("Lati", location.getLatitude());
                jsonObject.put("Lngi", location.getLongitude());
                new UserPresenter().syncLocation(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every type stops here, once its single fix has been handled.
        stopSelf();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
