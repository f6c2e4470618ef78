/*
 * Estimates walked distance and calories from a step count and a body height, then rounds half-up
 * through BigDecimal. Distance and the newer calorie estimate share one stride formula, steps
 * times height times STRIDE_RATIO, scaled from centimetres to kilometres.
 */
package app.health;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Step-based estimates for replies that carry only a step count, and rounding of scaled values.
 */
public class MotionMath {

    /** Stride length as a share of body height. */
    private static final double STRIDE_RATIO = 0.415;
    /** Energy per step, in kcal, of the older estimate. */
    private static final double KCAL_PER_STEP = 0.04;
    /** Energy per kilometre walked, in kcal, of the newer estimate. */
    private static final double KCAL_PER_KM = 65.0;

    public static double roundTo(double value, int places) {
        // new BigDecimal(double) takes the exact binary value, so 2.675 rounds to 2.67 at two
        // places, being stored slightly below 2.675.
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Distance in kilometres for a step count and a height in centimetres, to 3 places.
     */
    public static double calcDistanceDefault(int step, int heightCm) {
        // 10000 steps at 170 cm: 10000 * 170 * 0.415 / 100 / 1000 = 7.055 km.
        return roundTo(step * heightCm * STRIDE_RATIO / 100.0 / 1000.0, 3);
    }

    /**
     * Calories in kcal, to the given number of places. The newer estimate goes by the walked
     * distance, the older one by the step count alone.
     */
    public static double calcCalories(int step, int heightCm, int places, boolean useNew) {
        double kcal;
        // For 10000 steps at 170 cm the newer estimate gives 7.055 * 65 = 458.575, 458.6 at one
        // place; the older one gives 400.0.
        if (useNew) {
            kcal = step * heightCm * STRIDE_RATIO / 100.0 / 1000.0 * KCAL_PER_KM;
        } else {
            kcal = step * KCAL_PER_STEP;
        }
        return roundTo(kcal, places);
    }

    public static double calcCaloriesDefault(int step, int heightCm, boolean useNew) {
        return calcCalories(step, heightCm, 1, useNew);
    }
}
