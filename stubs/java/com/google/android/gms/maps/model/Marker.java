package com.google.android.gms.maps.model;

// Stand-in for the Maps API's Marker: a marker kept on the map stand-in, with its options and tag.

public final class Marker {

    private final String id;
    private final MarkerOptions options;
    private final Runnable onChange;
    private final Runnable onRemove;
    private Object tag;

    /** Made by the GoogleMap stand-in, which redraws on onChange and forgets the marker on onRemove. */
    public Marker(String id, MarkerOptions options, Runnable onChange, Runnable onRemove) {
        this.id = id;
        this.options = options;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
        onChange.run();
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public boolean isDraggable() {
        return options.draggable;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        onRemove.run();
    }
}
