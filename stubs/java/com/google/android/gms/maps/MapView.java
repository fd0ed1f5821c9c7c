package com.google.android.gms.maps;

// Stand-in for the Maps API's MapView: shows its GoogleMap stand-in on a plain background, with
// the polylines, markers (circles) and my-location dot drawn where the camera puts them. Dragging
// pans the camera; a tap on a marker goes to the marker click listener (by default the camera
// centres on the marker), a tap elsewhere to the map click listener.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null, new GoogleMap());
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new GoogleMap());
    }

    MapView(Context context, AttributeSet attrs, GoogleMap map) {
        super(context, attrs);
        this.map = map;
        map.view = this;
        setWillNotDraw(false);
    }

    /**
     * This method and the other lifecycle methods below do nothing here. The real MapView needs
     * each of them forwarded from its activity or fragment.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map.unsized != null) {
            map.moveCamera(map.unsized);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The map type only picks one of two plain colours, and the stored style is never applied.
        // The real map draws tiles for each type.
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NONE ? 0xFFEEEEEE : 0xFFE6EFD9);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            if (!line.isVisible()) {
                continue;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            for (int i = 1; i < points.size(); i++) {
                Point a = projection.toScreenLocation(points.get(i - 1));
                Point b = projection.toScreenLocation(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        float r = 6 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        // Every marker is drawn as the same red circle, and its icon, anchor, title and snippet
        // are not shown, unlike the real map.
        for (Marker marker : map.markers) {
            if (marker.isVisible() && marker.getPosition() != null) {
                Point p = projection.toScreenLocation(marker.getPosition());
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(p.x, p.y, r + 2, paint);
                paint.setColor(0xFFE53935);
                canvas.drawCircle(p.x, p.y, r, paint);
            }
        }
        if (map.isMyLocationEnabled() && map.myLocation != null) {
            Point p = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                dragged |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
                if (dragged) {
                    CameraPosition c = map.getCameraPosition();
                    LatLng target = map.getProjection().fromScreenLocation(new Point(Math.round(getWidth() / 2f - event.getX() + lastX),
                            Math.round(getHeight() / 2f - event.getY() + lastY)));
                    map.setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing), false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    map.setCamera(map.getCameraPosition(), true);
                } else {
                    onTap(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        Projection projection = map.getProjection();
        float reach = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            if (marker.isVisible() && Math.hypot(p.x - x, p.y - y) <= reach) {
                if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker)) {
                    // The real map's default also opens the marker's info window. This stub only
                    // centres the camera.
                    map.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }
}
