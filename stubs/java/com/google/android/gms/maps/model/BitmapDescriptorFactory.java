package com.google.android.gms.maps.model;

// Stand-in for the Maps API's BitmapDescriptorFactory: marker icons from drawable resources.

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0);
    }
}
