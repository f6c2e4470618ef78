/*
 * Converts a BD-09 point to GCJ-02 by removing fixed offsets from it. It then corrects the point's
 * radius and angle with small sine and cosine terms and turns them back into latitude (the sine
 * part) and longitude.
 */
package cn.zalvelio.www.gpslib.util;

import com.baidu.mapapi.model.LatLng;

/**
 * BD-09 (Baidu's coordinates) to GCJ-02, the coordinates the app stores and its maps show.
 */
public class BaiduCoordinateConverter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static LatLng convert(LatLng bd09) {
        double x = bd09.longitude - 0.0065;
        double y = bd09.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
