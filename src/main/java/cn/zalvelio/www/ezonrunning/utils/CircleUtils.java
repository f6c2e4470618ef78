/*
 * Geometry for circular drawings; the result goes into the caller's PointF rather than a new one.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.graphics.PointF;

public class CircleUtils {

    /**
     * The point at radius from center, angle degrees clockwise from the positive x axis (screen
     * coordinates, y down); written to out.
     */
    public static void pointOnCircle(PointF center, float radius, float angle, PointF out) {
        // For example, centre (100, 100), radius 50 and angle 90 give (100, 150), straight below
        // the centre.
        double radian = Math.toRadians(angle);
        out.set((float) (center.x + radius * Math.cos(radian)), (float) (center.y + radius * Math.sin(radian)));
    }
}
