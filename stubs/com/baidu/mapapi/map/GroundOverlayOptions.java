// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the names and members
// the program calls. Map drawing is not done: the map keeps its overlays and status so the code runs.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/** An image laid over an area. */
public final class GroundOverlayOptions extends OverlayOptions {
    LatLngBounds bounds;
    BitmapDescriptor image;
    float transparency = 1f;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public GroundOverlayOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
