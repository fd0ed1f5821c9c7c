package com.google.android.gms.maps;

// Stand-in for the Maps API's CameraUpdate: a change of the camera, worked out against the map's
// current camera and view size when the map applies it.

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
