// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the names and members
// the program calls. Map drawing is not done: the map keeps its overlays and status so the code runs.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map. */
public final class Marker extends Overlay {
    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).position;
    }

    public void setPosition(LatLng position) {
        ((MarkerOptions) options).position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        ((MarkerOptions) options).icon = icon;
    }

    public void setRotate(float rotate) {
        ((MarkerOptions) options).rotate = rotate;
    }
}
