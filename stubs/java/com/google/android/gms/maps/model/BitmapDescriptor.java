package com.google.android.gms.maps.model;

// Stand-in for the Maps API's BitmapDescriptor: a marker icon, kept as a drawable resource id
// (0 for the default marker).

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
