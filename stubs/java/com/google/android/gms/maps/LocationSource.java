package com.google.android.gms.maps;

// Stand-in for the Maps API's LocationSource: what feeds the map's my-location dot.

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
