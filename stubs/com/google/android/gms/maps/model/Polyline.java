// Stand-in for Google Maps for Android (com.google.android.gms.maps), which no registry serves: only the names and members the
// program calls.
package com.google.android.gms.maps.model;

import java.util.List;

/** A line on the map. */
public final class Polyline {
    private final PolylineOptions options;
    private final Runnable onRemove;

    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void setPoints(List<LatLng> points) {
        options.points.clear();
        options.points.addAll(points);
    }

    public void setColor(int color) {
        options.color = color;
    }

    public void setWidth(float width) {
        options.width = width;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        onRemove.run();
    }
}
