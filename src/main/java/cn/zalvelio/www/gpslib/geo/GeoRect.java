package cn.zalvelio.www.gpslib.geo;

/**
 * Corners are sorted with min/max, so their order doesn't matter. A box crossing the 180th
 * meridian can't be expressed.
 */
public class GeoRect {
    public double maxLat;
    public double minLat;
    public double maxLng;
    public double minLng;

    /**
     * 两个给定点生成地理矩形
     * @param leftTopLat
     * @param leftTopLng
     * @param rightBottomLat
     * @param rightBottomLng
     */
    public GeoRect(double leftTopLat, double leftTopLng, double rightBottomLat, double rightBottomLng) {
        minLng = Math.min(leftTopLng, rightBottomLng);  // 西
        maxLat = Math.max(leftTopLat, rightBottomLat);  // 北
        maxLng = Math.max(leftTopLng, rightBottomLng);  // 东
        minLat = Math.min(leftTopLat, rightBottomLat);  // 南
    }
}
