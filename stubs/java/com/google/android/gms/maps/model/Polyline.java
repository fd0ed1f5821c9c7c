package com.google.android.gms.maps.model;

// Stand-in for the Maps API's Polyline: a line kept on the map stand-in.

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private final Runnable onChange;
    private final Runnable onRemove;

    /** Made by the GoogleMap stand-in, which redraws on onChange and forgets the line on onRemove. */
    public Polyline(PolylineOptions options, Runnable onChange, Runnable onRemove) {
        this.options = options;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }

    public void setPoints(List<LatLng> points) {
        options.points.clear();
        options.points.addAll(points);
        onChange.run();
    }

    public int getColor() {
        return options.color;
    }

    public float getWidth() {
        return options.width;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void remove() {
        onRemove.run();
    }
}
