/*
 * Shifts coordinates between WGS-84 and GCJ-02 using a closed-form offset. The offset is built
 * from two polynomial-plus-sine functions of the point's distance from longitude 105 and latitude
 * 35. It is then scaled into degrees and added or subtracted. Points that RegionBounds does not
 * place in mainland China pass through unchanged.
 */
package cn.zalvelio.www.gpslib.geo;

import com.amap.api.maps.model.LatLng;

/**
 * GCJ-02 高德坐标系 火星坐标系
 * WGS-84 原始坐标系
 * GCJ-02 转为 WGS84
 */
public class AmapCoordinateConverter {

    private static final double GJ_SCALE = 0.00669342162296594323;
    private static final double MATH_PI = Math.PI;
    private static final double E_RADIAN = 6378245.0;

    /**
     * Outside the isInChina region the point is returned unchanged. The offset is evaluated at the
     * input point in both directions, so toWgs84(convert(p)) returns p only approximately.
     */
    public static LatLng convert(double srcLat, double srcLng, boolean src2dst) {

        if (isOutOfChina(srcLat, srcLng)) {
            return new LatLng(srcLat, srcLng);
        }

        // Offsets are evaluated at the input point with the origin moved to (lat 35, lng 105). At
        // exactly that point every sine and square-root term vanishes, giving raw values of -100
        // for latitude and 300 for longitude.
        double dLat = transformLat(srcLng - 105.0, srcLat - 35.0);
        double dLng = transformLon(srcLng - 105.0, srcLat - 35.0);
        double radLat = srcLat / 180.0 * MATH_PI;
        double magic = Math.sin(radLat);
        magic = 1 - GJ_SCALE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // These lines scale the raw offsets into degrees. The latitude term depends on sin(radLat)
        // through magic. The longitude term also divides by cos(radLat), so the same raw value
        // moves the point further in longitude at higher latitudes. At (35, 105) both denominators
        // are positive, so dLat is negative and dLng positive.
        dLat = (dLat * 180.0) / ((E_RADIAN * (1 - GJ_SCALE)) / (magic * sqrtMagic) * MATH_PI);
        dLng = (dLng * 180.0) / (E_RADIAN / sqrtMagic * Math.cos(radLat) * MATH_PI);

        double mgLat;
        double mgLon;

        // The same offset is added for the forward direction and subtracted for the reverse one.
        // The (35, 105) example therefore moves south-east when converted to GCJ-02.
        if (src2dst) {
            // wgs84转高德坐标
            mgLat = srcLat + dLat;
            mgLon = srcLng + dLng;
        } else {
            // 高德坐标转WGS84
            mgLat = srcLat - dLat;
            mgLon = srcLng - dLng;
        }

        return new LatLng(mgLat, mgLon);
    }

    public static LatLng toWgs84(LatLng latLng) {
        return  convert(latLng.latitude, latLng.longitude, false);
    }


    /**
     * WGS-84 to GCJ-02, the coordinates the map shows.
     */
    public static LatLng convert(LatLng mgLatLng) {
        return  convert(mgLatLng.latitude, mgLatLng.longitude, true);
    }

    private static boolean isOutOfChina(double lat, double lon) {
        // RegionBounds takes longitude first, so the arguments are swapped here. A point such as
        // (48.85, 2.35) falls outside every region rectangle and is returned as given.
        boolean isInChina = RegionBounds.isInChina(lon, lat);
        return !isInChina;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * MATH_PI) + 20.0 * Math.sin(2.0 * x * MATH_PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * MATH_PI) + 40.0 * Math.sin(y / 3.0 * MATH_PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * MATH_PI) + 320 * Math.sin(y * MATH_PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * MATH_PI) + 20.0 * Math.sin(2.0 * x * MATH_PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * MATH_PI) + 40.0 * Math.sin(x / 3.0 * MATH_PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * MATH_PI) + 300.0 * Math.sin(x / 30.0 * MATH_PI)) * 2.0 / 3.0;
        return ret;
    }
}
