/*
 * Tests whether a longitude/latitude point lies in mainland China by using a union of rectangles
 * minus a set of excluded rectangles, with a separate test for a Hong Kong box. All checks take
 * longitude before latitude, and rectangle edges count as inside.
 */
package cn.zalvelio.www.gpslib.geo;

public class RegionBounds {

    // 初始化中国大陆区域（左上 -> 右下）
    private static GeoRect[] chinaRects = {
            new GeoRect(49.220401763916016, 79.44619750976562, 42.88990020751953, 96.33000183105469),    // 新疆
            new GeoRect(54.1415,109.6872,39.3742,135.0002),    // 东北
            new GeoRect(42.8899,73.1246,29.5297,124.143255),
            new GeoRect(29.5297,82.9684,26.7186,97.0352),
            new GeoRect(29.5297,97.0253, 20.414096,124.367395), // 华南
            new GeoRect(20.414096,107.975793,17.871542,111.744104)  // 海南
    };

    /**
     * These rectangles are checked only for points that already fall inside some chinaRects entry,
     * and any match makes the answer false.
     */
    private static GeoRect[] excludedRects = {
            new GeoRect(25.398623,119.921265,21.785006,122.497559),    // 台湾
            new GeoRect(22.284, 101.8652,20.0988,106.665),       // 云南红河，文山，金平自治县与越南接壤部分
            new GeoRect(21.5422, 106.4525,20.4878,108.051),      // 广西凭祥市、东兴市与越南接壤部分
            new GeoRect(55.8175,109.0323,50.3257, 119.127),    // 内蒙古呼伦贝尔额尔古纳左旗西北与蒙古和俄罗斯接壤部分
            new GeoRect(55.8175,127.4568, 49.5574,137.0227),      // 黑龙江漠河县东北部与俄罗斯接壤的黑龙江主航道内的玛鸥岛
            new GeoRect(44.8922,131.2662, 42.5692,137.0227)
    };

    private static GeoRect hongKongRect = new GeoRect(22.492178026,113.8896905938,22.1721449174,114.4281005859);

    private static boolean containsPoint(GeoRect rect, double lng, double lat) {
        return (rect.minLng <= lng && rect.maxLng >= lng && rect.maxLat >= lat && rect.minLat <= lat);
    }

    public static boolean isInChina(double lng, double lat) {
        // The first containing rectangle decides, and the exclusions are the same for all of them.
        // For example, (lat 23.5, lng 121) is inside chinaRects[4] but also inside
        // excludedRects[0], so the result is false.
        for (int idx=0; idx<chinaRects.length; idx++) {
            if (containsPoint(chinaRects[idx], lng, lat)) {
                for (int idx2 = 0; idx2 < excludedRects.length; idx2++) {
                    if (containsPoint(excludedRects[idx2], lng, lat))
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isInHongKong(double lng, double lat) {
        // This check is independent of isInChina. A point such as (lat 22.3, lng 114.1) also
        // passes isInChina, because chinaRects[4] contains it and no excluded rectangle does.
        return containsPoint(hongKongRect, lng, lat);
    }
}
