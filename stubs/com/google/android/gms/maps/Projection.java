// Stand-in for Google Maps for Android (com.google.android.gms.maps), which no registry serves: only the names and members the
// program calls. Map drawing is not done: the map keeps its overlays and camera so the code runs.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/** Converts between points on the map and on the screen (Web Mercator at the camera zoom). */
public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    /**
     * This ignores camera tilt and bearing, unlike Google Maps, whose projection follows the
     * rotated and tilted view.
     */
    public Point toScreenLocation(LatLng p) {
        double[] xy = GoogleMap.world(p, map.getCameraPosition().zoom);
        double[] c = GoogleMap.world(map.getCameraPosition().target, map.getCameraPosition().zoom);
        return new Point((int) Math.round(xy[0] - c[0] + map.width() / 2.0), (int) Math.round(xy[1] - c[1] + map.height() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        float zoom = map.getCameraPosition().zoom;
        double[] c = GoogleMap.world(map.getCameraPosition().target, zoom);
        return GoogleMap.fromWorld(c[0] + point.x - map.width() / 2.0, c[1] + point.y - map.height() / 2.0, zoom);
    }
}
