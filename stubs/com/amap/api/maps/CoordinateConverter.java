// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls.
package com.amap.api.maps;

/** Map coordinate helpers. */
public final class CoordinateConverter {

    /** True inside the area where the map uses its offset (GCJ-02) coordinates. */
    public static boolean isAMapDataAvailable(double latitude, double longitude) {
        return com.amap.api.location.CoordinateConverter.inOffsetArea(latitude, longitude);
    }
}
