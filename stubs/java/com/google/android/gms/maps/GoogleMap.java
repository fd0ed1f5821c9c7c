package com.google.android.gms.maps;

// Stand-in for the Maps API's GoogleMap. Google's renderer needs Google Play services; this map
// keeps in memory what the app puts on it (markers, polylines, camera, map type and style, UI
// settings, location source) and its MapView draws them on a plain background. Camera changes
// take effect at once and are reported to the camera listener on the main thread. Tests read the
// map's content through getMarkers() and getPolylines(), which only the stand-in has.

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    String styleJson;
    private boolean trafficEnabled, indoorEnabled = true, myLocationEnabled;
    private LocationSource locationSource;
    Location myLocation;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnCameraChangeListener cameraChangeListener;
    private int nextId;
    View view;
    CameraUpdate unsized;

    GoogleMap() {
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    float density() {
        return view != null ? view.getResources().getDisplayMetrics().density : android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker("m" + nextId++, options, this::redraw, () -> {
            markers.remove(marker[0]);
            redraw();
        });
        markers.add(marker[0]);
        redraw();
        return marker[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, this::redraw, () -> {
            polylines.remove(line[0]);
            redraw();
        });
        polylines.add(line[0]);
        redraw();
        return line[0];
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        redraw();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    void setCamera(CameraPosition position, boolean notify) {
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)), position.tilt, position.bearing);
        redraw();
        if (notify) {
            handler.post(() -> {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
            });
        }
    }

    /**
     * Unlike the real map, which throws IllegalStateException for a newLatLngBounds update made
     * before the map has been laid out, this stub accepts the update.
     */
    public void moveCamera(CameraUpdate update) {
        int w = view != null ? view.getWidth() : 0, h = view != null ? view.getHeight() : 0;
        // Before its view is laid out the map applies the change again once it has a size.
        unsized = view != null && (w == 0 || h == 0) ? update : null;
        setCamera(update.change.apply(camera, w, h, density()), true);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * This stub moves the camera at once and calls onFinish before returning. The real map
     * animates over time and calls onCancel if another camera change interrupts it.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        return new Projection(camera, view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0, density());
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /**
     * This stub always returns 21. The real map's maximum depends on the camera target and the map
     * type.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    /** Keeps the style; answers whether its text is a JSON array, as a map style must be. */
    public boolean setMapStyle(com.google.android.gms.maps.model.MapStyleOptions style) {
        styleJson = style == null ? null : style.getJson();
        try {
            return style == null || new org.json.JSONArray(styleJson) != null;
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /**
     * This stub always returns true. The real map returns whether indoor maps could be enabled.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** With a location source set, turning the layer on activates it and its locations show as the my-location dot. */
    public void setMyLocationEnabled(boolean enabled) {
        // This stub checks no location permission, where the real map throws SecurityException.
        // With no source set, the real map uses its built-in provider, while this stub then shows
        // no dot.
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                activateSource();
            } else {
                locationSource.deactivate();
            }
        }
        redraw();
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            activateSource();
        }
    }

    private void activateSource() {
        locationSource.activate(location -> {
            myLocation = location;
            redraw();
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * The listener is kept but never called, because MapView offers no marker dragging. The real
     * map drags draggable markers on a long press.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }
}
