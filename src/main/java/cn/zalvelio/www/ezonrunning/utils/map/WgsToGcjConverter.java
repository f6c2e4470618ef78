/*
 * Converts a WGS coordinate into the GCJ offset coordinate by adding a latitude and longitude
 * shift, except for points outside the RegionBounds China area or inside Hong Kong, which come
 * back unshifted. The two transform helpers produce raw shifts from the point's distance to 105°E,
 * 35°N, and wgsToGcj scales them by a latitude-dependent term into degrees.
 */
package cn.zalvelio.www.ezonrunning.utils.map;

import com.google.android.gms.maps.model.LatLng;
import com.cyrorio.lib.base.utils.EZLog;

import cn.zalvelio.www.gpslib.geo.RegionBounds;

public class WgsToGcjConverter {

    /**
     * Returns a new LatLng in both branches; coordinates are degrees, latitude first.
     */
    public static LatLng wgsToGcj(double wgLat, double wgLon) {
        boolean isout = isOutOfChina(wgLat, wgLon);
        EZLog.d("testGPS wgLat = " + wgLat + "   wgLon = " + wgLon + ",outChina = " + isout + ", isHK = " + RegionBounds.isInHongKong(wgLon, wgLat) + ", isInChina = " + RegionBounds.isInChina(wgLon, wgLat));
        if (isout) {
            return new LatLng(wgLat, wgLon);
        }
        // Both helpers take longitude first; at 105°E, 35°N the inputs are 0 and 0, giving dLat =
        // -100 and dLng = 300 before scaling.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLng = transformLng(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic shrinks as sin²(lat) grows, so the scaling below depends on latitude.
        magic = 1 - 0.00669342162296594323 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((6335552.717000426 / (magic * sqrtMagic)) * Math.PI);
        // The longitude shift is also divided by cos(lat), so the same raw value gives more
        // degrees further north.
        dLng = (dLng * 180.0) / (6378245.0 / sqrtMagic * Math.cos(radLat) * Math.PI);
        double gcjLat = wgLat + dLat;
        double gcjLng = wgLon + dLng;
        return new LatLng(gcjLat, gcjLng);
    }

    public static LatLng wgsToGcjLatLng(LatLng latLng){
        return wgsToGcj(latLng.latitude,latLng.longitude);
    }



    /**
     * 判断是否在国内，不在国内（或在香港）则不做偏移
     */
    private static boolean isOutOfChina(double lat, double lon) {
        // RegionBounds takes longitude before latitude, the reverse of this method's parameters; a
        // point in Hong Kong counts as out whatever isInChina returns.
        return !RegionBounds.isInChina(lon, lat) || RegionBounds.isInHongKong(lon, lat);
    }
    /**
     * 纬度转换
     */

    private static double transformLat(double lng, double lat) {
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 经度转换
     */
    private static double transformLng(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * Math.PI) + 40.0 * Math.sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * Math.PI) + 300.0 * Math.sin(lng / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

}
