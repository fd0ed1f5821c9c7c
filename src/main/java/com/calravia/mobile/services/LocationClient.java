/*
 * Runs one location session at a time. connectClient checks permission, registers this object with
 * each enabled provider, and then either replays the newest cached fix or arms a timeout. The
 * providers call back on the main looper. The connected and detected flags are shared by the
 * callbacks, the timeout Runnable and onFailed, and they decide whether a fix counts as the first,
 * as a later one, or is ignored.
 */
package com.calravia.mobile.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.calravia.mobile.utils.GetLocationAsync;

/**
 * Device position from the platform LocationManager (GPS and network providers). The first fix,
 * the last known one when there is one, goes to onLocationDetected and is reverse-geocoded for
 * onAddressFetched; later fixes go to onLocationChanged until disconnectClient. Without a location
 * permission, with no provider on, or with no fix within FIX_TIMEOUT ms, onLocationDetectionFailed
 * is called instead.
 */
public class LocationClient implements LocationListener, GetLocationAsync.UpdateAddressListner {

    private static final String TAG = LocationClient.class.getSimpleName();
    /**
     * 30000 ms wait for a first fix, used only when no provider had a cached fix.
     */
    private static final long FIX_TIMEOUT = 30000L;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DetectLocationListner detectLocationListner;
    /**
     * connected is true between a successful connectClient and disconnectClient. detected becomes
     * true once the first fix of the session has been handled.
     */
    private boolean connected, detected;

    public interface DetectLocationListner {
        void onLocationDetected(Location location);

        void onLocationDetectionFailed();

        void onAddressFetched(String address);

        void onLocationChanged(Location location);
    }

    public LocationClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setDetectLocationListner(DetectLocationListner detectLocationListner) {
        this.detectLocationListner = detectLocationListner;
    }

    public void connectClient() {
        // Clears any earlier registration and pending timeout, so calling connectClient twice
        // leaves one session.
        disconnectClient();
        // Fails only when neither fine nor coarse location is granted; either one is enough to go
        // on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onFailed();
            return;
        }
        connected = true;
        detected = false;
        Location lastKnown = null;
        boolean requested = false;
        try {
            for (String provider : PROVIDERS) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                // Asks for updates at most every 10000 ms and 10 m, delivered on the main looper,
                // so the flags are read and written on one thread.
                locationManager.requestLocationUpdates(provider, 10000L, 10f, this, Looper.getMainLooper());
                requested = true;
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the newest cached fix by its time across the providers. Example: a GPS fix
                // from 5 minutes ago beats a network fix from 20 minutes ago.
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // If a provider throws, any provider already registered still counts as requested.
            Log.e(TAG, "location updates refused", e);
        }
        // requested stays false when no provider is enabled, and the session then ends through
        // onFailed.
        if (!requested) {
            onFailed();
        } else if (lastKnown != null) {
            // A cached fix is handled as the first fix right away, so no timeout is posted in that
            // case.
            onLocationChanged(lastKnown);
        } else {
            handler.postDelayed(timeout, FIX_TIMEOUT);
        }
    }

    public void disconnectClient() {
        connected = false;
        handler.removeCallbacks(timeout);
        // Removing the updates also undoes every registration made by connectClient; the timeout
        // is cancelled first.
        locationManager.removeUpdates(this);
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // The flags are checked again because the Runnable can run after disconnectClient has
            // cleared them or after a fix has arrived.
            if (connected && !detected) {
                onFailed();
            }
        }
    };

    private void onFailed() {
        // disconnectClient runs before the listener is told, so no later fix of this session
        // reaches it.
        disconnectClient();
        if (detectLocationListner != null) {
            detectLocationListner.onLocationDetectionFailed();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are dropped outside a session or with no listener; in that case detected also
        // stays false.
        if (!connected || detectLocationListner == null) {
            return;
        }
        if (detected) {
            detectLocationListner.onLocationChanged(location);
            return;
        }
        // Marking the fix as detected and cancelling the timeout come before the listener call, so
        // the timeout cannot report a failure after a success.
        detected = true;
        handler.removeCallbacks(timeout);
        // Reverse geocoding of the first fix only; its result comes back through updateAddress.
        new GetLocationAsync(context, this, location.getLatitude(), location.getLongitude()).execute();
        detectLocationListner.onLocationDetected(location);
    }

    @Override
    public void updateAddress(String address) {
        // Null or empty addresses are not passed on.
        if (detectLocationListner != null && !TextUtils.isEmpty(address)) {
            detectLocationListner.onAddressFetched(address);
        }
    }

    @Override
    public void updateAddress(Address address) {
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
