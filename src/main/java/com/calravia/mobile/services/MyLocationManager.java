/*
 * Adapts Play services LocationListeners to the platform LocationManager. Each caller's listener
 * is wrapped in a platform listener, and the wrapper is kept in a map keyed by the caller's
 * listener. requestLocationUpdates registers the wrapper with the chosen providers, and
 * removeLocationUpdates finds it through the map again to unregister it.
 */
package com.calravia.mobile.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the platform LocationManager's fixes to Play services LocationListeners, on the given
 * Looper. With enableLocationProvider every enabled provider is used, otherwise GPS alone.
 */
public class MyLocationManager {

    private final LocationManager locationManager;
    private final Looper looper;
    private final boolean enableLocationProvider;
    /**
     * Maps each caller's listener to its platform wrapper. A listener has at most one entry,
     * because requestLocationUpdates removes any earlier one first.
     */
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    public MyLocationManager(Context context, Looper looper, boolean enableLocationProvider) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.looper = looper;
        this.enableLocationProvider = enableLocationProvider;
    }

    /**
     * Replaces an earlier request of the same listener. Throws SecurityException without the
     * location permission.
     */
    public void requestLocationUpdates(long minTime, float minDistance, final LocationListener listener) {
        // Dropping the earlier wrapper first keeps a repeated request from sending each fix twice.
        removeLocationUpdates(listener);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The wrapper forwards only fixes; the status and provider calls are ignored.
                listener.onLocationChanged(location);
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
        };
        // The wrapper is stored before any provider is asked, so if a request throws,
        // removeLocationUpdates can still undo the requests already made.
        listeners.put(listener, platformListener);
        // getProviders(true) lists only providers enabled at this moment. A provider enabled later
        // is not picked up until the next request.
        List<String> providers = enableLocationProvider ? locationManager.getProviders(true)
                : Collections.singletonList(LocationManager.GPS_PROVIDER);
        for (String provider : providers) {
            // The passive provider only repeats the others' fixes.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, minTime, minDistance, platformListener, looper);
            }
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        // A listener that was never registered, or was already removed, is found to be null and
        // nothing is called.
        android.location.LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            locationManager.removeUpdates(platformListener);
        }
    }
}
