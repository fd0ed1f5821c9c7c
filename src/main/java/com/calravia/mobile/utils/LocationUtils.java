package com.calravia.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.calravia.mobile.models.WalkPoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's last known position, navigation to a place, and a walk's path as map points.
 */
public class LocationUtils {

    private LocationUtils() {
    }

    /**
     * {latitude, longitude} of the newest last known fix of the enabled providers; {0, 0} when
     * there is none. The callers hold the location permission.
     */
    @SuppressLint("MissingPermission")
    public static double[] getGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? new double[]{0, 0} : new double[]{best.getLatitude(), best.getLongitude()};
    }

    /**
     * Opens directions to the destination, given as "latitude,longitude" or as an address.
     */
    public static void startNavigation(Context context, String destination) {
        Uri uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(destination));
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static List<LatLng> getLatLngFromPathpoints(List<WalkPoint> walkPoints) {
        List<LatLng> latLngs = new ArrayList<>();
        if (walkPoints != null) {
            for (WalkPoint walkPoint : walkPoints) {
                latLngs.add(new LatLng(Double.parseDouble(walkPoint.getLatitude()), Double.parseDouble(walkPoint.getLongitude())));
            }
        }
        return latLngs;
    }
}
