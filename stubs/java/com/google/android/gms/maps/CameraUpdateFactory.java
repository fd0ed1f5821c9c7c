package com.google.android.gms.maps;

// Stand-in for the Maps API's CameraUpdateFactory: the camera changes the app asks for.

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((c, w, h, d) -> position);
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(new Projection(c, w, h, d)
                .fromScreenLocation(new Point(Math.round(w / 2f + xPixel), Math.round(h / 2f + yPixel))), c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((c, w, h, d) -> fit(bounds, w, h, padding, d));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((c, w, h, d) -> fit(bounds, width, height, padding, d));
    }

    /** The camera centred on the bounds at the highest zoom that shows them inside the padding. */
    private static CameraPosition fit(LatLngBounds b, int width, int height, int padding, float density) {
        double x1 = Projection.x(b.southwest.longitude), x2 = Projection.x(b.northeast.longitude);
        double y1 = Projection.y(b.northeast.latitude), y2 = Projection.y(b.southwest.latitude);
        double scale = Math.min((width - 2 * padding) / Math.max(x2 - x1, 1e-9), (height - 2 * padding) / Math.max(y2 - y1, 1e-9));
        float zoom = scale > 0 ? (float) (Math.log(scale / (256 * density)) / Math.log(2)) : GoogleMap.MIN_ZOOM;
        return new CameraPosition(Projection.latLng((x1 + x2) / 2, (y1 + y2) / 2), zoom, 0, 0);
    }
}
