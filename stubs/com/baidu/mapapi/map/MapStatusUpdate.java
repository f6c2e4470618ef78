// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the names and members
// the program calls. Map drawing is not done: the map keeps its overlays and status so the code runs.
package com.baidu.mapapi.map;

/** A change of the map status. */
public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
