/*
 * Base fragment for screens hosted by BaseActivity: navigation, dialog and analytics calls forward
 * to that activity, and subclasses supply a title and receive location fixes. getCurrentLocation
 * starts a Handler loop that registers a location listener at once and again every minute. Each
 * non-null fix goes to onCurrentLocation and unregisters the listener until the next run, and
 * onDestroy stops the loop.
 */
package com.calravia.mobile.common;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.location.LocationListener;
import com.calravia.mobile.services.MyLocationManager;
import com.calravia.mobile.ui.PostResqueAlertFragment;
import com.calravia.mobile.utils.UiConstants;

public abstract class BaseFragment extends Fragment {
    /**
     * Log tag shared by every subclass, taken from PostResqueAlertFragment's simple name.
     */
    public static final String TAG = PostResqueAlertFragment.class.getSimpleName();

    @StringRes
    public abstract int getTitle();

    public abstract String getFragmentTag();

    MyLocationManager myLocationManager;
    private LocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The forwarding helpers cast getActivity to BaseActivity, so the fragment must be attached to
     * one.
     */
    public void replaceFragment(Fragment fragment) {
        ((BaseActivity) getActivity()).replaceFragment(fragment);
    }

    public void replaceFragmentWithSharedElement(Fragment fragment, ImageView sharedElement, String transitionName) {
        ((BaseActivity) getActivity()).replaceFragmentWithSharedElement(fragment, sharedElement, transitionName);
    }

    public Fragment getFragmentByTag(Activity activity, String tag) {
        return ((BaseActivity) activity).getFragmentByTag(tag);
    }

    public void addFragment(Fragment fragment) {
        ((BaseActivity) getActivity()).addFragment(fragment);
    }

    public void showDialogFragment(DialogFragment baseDialogFragment) {
        ((BaseActivity) getActivity()).showDialogFragment(baseDialogFragment);
    }

    public abstract void setTitle();

    /**
     * Resolves the resource and hands the text to the String overload, which does nothing here
     * unless a subclass overrides it.
     */
    public void setHeaderTitle(int title) {
        setHeaderTitle(getString(title));
    }

    public void setHeaderTitle(String title) {

    }

    public void removeTopfragment() {
        ((BaseActivity) getActivity()).removeTopfragment();
    }

    public void removeFragmentByTag(String tag) {
        ((BaseActivity) getActivity()).removeFragmentByTag(tag);
    }

    public void showHomeFragment() {
        ((BaseActivity) getActivity()).showHomeFragment();
    }

    public void logAnalyticsEvents(Bundle bundle, String event) {
        ((BaseActivity) getActivity()).logAnalyticsEvents(bundle, event);
    }

    public boolean isActivityAlive() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        // Returns false when the fragment is detached or the activity is finishing. The cast needs
        // a FragmentActivity host, which a BaseActivity is.
        return (activity == null || activity.isFinishing()) ? false : true;
    }

    public boolean isGpsEnabled(Context mContext) {
        locationManager = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-only location counts as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    Handler handler;

    public void getCurrentLocation() {
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. A second call keeps the first Handler and manager, so that
        // onDestroy stops every run.
        if (handler == null) {
            handler = new Handler();
            myLocationManager = new MyLocationManager(getActivity(), handler.getLooper(), true);
        }
        handler.post(registerLocationRunnable);
    }

    @Override
    public void onDestroy() {
        // The polling ends with the fragment.
        if (handler != null) {
            handler.removeCallbacks(registerLocationRunnable);
            unregisterLocationListener();
            // Clearing the handler lets a later getCurrentLocation build a fresh Handler and
            // manager.
            handler = null;
        }
        super.onDestroy();
    }

    private void registerLocationListener() {
        if (myLocationManager == null) {
            Log.e(TAG, "locationManager is null.");
            return;
        }
        // Both values of 10 go to MyLocationManager as the minimum time and distance between
        // updates.
        long LOCATION_MIN_TIME = 10;
        float LOCATION_MIN_DISTANCE = 10;
        try {
            myLocationManager.requestLocationUpdates(LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, locationListener);
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not register location listener.", e);
        }
    }

    private void unregisterLocationListener() {
        if (myLocationManager == null) {
            Log.e(TAG, "locationManager is null.");
            return;
        }
        myLocationManager.removeLocationUpdates(locationListener);
    }

    /**
     * Registers at once, then reposts itself every 60000 ms (one minute) until onDestroy.
     */
    private final Runnable registerLocationRunnable = new Runnable() {
        @Override
        public void run() {
            // Make this continue running every minute
            registerLocationListener();

            long delay = UiConstants.ONE_MINUTE;
            // Reposting this same Runnable lets onDestroy cancel the loop with a single
            // removeCallbacks.
            handler.postDelayed(this, delay);
        }
    };

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Null fixes are ignored and keep the listener registered. The first real fix is
            // delivered, then updates stop until the runnable registers again.
            if (location != null) {
                onLocationFetched(location);
                unregisterLocationListener();
            }
        }
    };

    public abstract void onCurrentLocation(double latitude, double longitude);

    public void onLocationFetched(Location location) {
        onCurrentLocation(location.getLatitude(), location.getLongitude());
    }

    public void onAddressFetched(){

    }

}
