// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the names and members
// the program calls. Map drawing is not done: the map keeps its overlays and status so the code runs.
package com.baidu.mapapi.map;

/** What addOverlay adds. */
public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;

    abstract Overlay newOverlay(BaiduMap map);
}
