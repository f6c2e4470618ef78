// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls. Map drawing is not done: the map keeps its overlays and camera so the code runs.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/** Converts between points on the map and on the screen (Web Mercator at the camera zoom). */
public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * Tilt and bearing are ignored here, unlike AMap, whose projection follows a rotated or tilted
     * camera.
     */
    public Point toScreenLocation(LatLng p) {
        double[] xy = AMap.world(p, map.getCameraPosition().zoom);
        double[] c = AMap.world(map.getCameraPosition().target, map.getCameraPosition().zoom);
        return new Point((int) Math.round(xy[0] - c[0] + map.width() / 2.0), (int) Math.round(xy[1] - c[1] + map.height() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        float zoom = map.getCameraPosition().zoom;
        double[] c = AMap.world(map.getCameraPosition().target, zoom);
        return AMap.fromWorld(c[0] + point.x - map.width() / 2.0, c[1] + point.y - map.height() / 2.0, zoom);
    }
}
