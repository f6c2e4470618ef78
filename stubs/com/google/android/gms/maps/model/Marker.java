// Stand-in for Google Maps for Android (com.google.android.gms.maps), which no registry serves: only the names and members the
// program calls.
package com.google.android.gms.maps.model;

/** A marker on the map. */
public final class Marker {
    private final MarkerOptions options;
    private final Runnable onRemove;
    private Object object;

    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public void setRotateAngle(float angle) {
        options.rotateAngle = angle;
    }

    public float getRotateAngle() {
        return options.rotateAngle;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void setTitle(String title) {
        options.title = title;
    }

    public String getTitle() {
        return options.title;
    }

    public void setSnippet(String snippet) {
        options.snippet = snippet;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public void setToTop() {
        options.zIndex = Float.MAX_VALUE;
    }

    /**
     * Info windows are never shown and these calls do nothing, unlike Google Maps, which opens and
     * closes the marker's window.
     */
    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        onRemove.run();
    }

    public void destroy() {
        remove();
    }
}
