package com.google.android.gms.maps;

// Stand-in for the Maps API's UiSettings: the map controls the app turns on or off, kept as set.

public final class UiSettings {

    /**
     * These settings are only stored. MapView draws no zoom controls, toolbar or my-location
     * button, and it has no rotate gesture.
     */
    private boolean zoomControlsEnabled, myLocationButtonEnabled = true, mapToolbarEnabled = true, rotateGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
