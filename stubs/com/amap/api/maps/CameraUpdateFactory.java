// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls. Map drawing is not done: the map keeps its overlays and camera so the code runs.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Makes camera changes. */
public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    /**
     * The zoom is not clamped to getMinZoomLevel or getMaxZoomLevel here, unlike AMap.
     */
    public static CameraUpdate zoomIn() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing));
    }

    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom, c.tilt, bearing));
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom, tilt, c.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /**
     * width and height are ignored: the fit uses the map view's own size at the time of the move,
     * where AMap uses the given size.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return newLatLngBounds(bounds, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(bounds.getCenter(),
                AMap.zoomFor(bounds, Math.max(1, w - left - right), Math.max(1, h - top - bottom)), c.tilt, c.bearing));
    }
}
