// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls.
package com.amap.api.maps.model;

import java.util.List;

/** A filled area on the map. */
public final class Polygon {
    private final PolygonOptions options;
    private final Runnable onRemove;

    public Polygon(PolygonOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public void remove() {
        onRemove.run();
    }
}
