// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the names and members
// the program calls. Map drawing is not done: the map keeps its overlays and status so the code runs.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts a point to the map coordinates (BD-09): from GPS (WGS-84) through GCJ-02, or from
 * GCJ-02 (COMMON), with the published offset formulas.
 */
public class CoordinateConverter {
    public enum CoordType {
        GPS, COMMON
    }

    private CoordType from = CoordType.GPS;
    private LatLng point;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        if (point == null) {
            return null;
        }
        double lat = point.latitude, lng = point.longitude;
        if (from == CoordType.GPS) {
            com.amap.api.location.DPoint gcj = new com.amap.api.location.CoordinateConverter(null)
                    .from(com.amap.api.location.CoordinateConverter.CoordType.GPS)
                    .coord(new com.amap.api.location.DPoint(lat, lng)).convert();
            lat = gcj.getLatitude();
            lng = gcj.getLongitude();
        }
        double x = lng, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
