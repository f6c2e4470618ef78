/*
 * Immutable totals that SyncDataParser.parserTotalData builds from a 12-byte block; calories
 * arrive in tenths and are divided by 10, while distance stays an integer.
 */
package com.garmetor.wristband2.bean.data;

/**
 * Today's totals: steps, distance in metres, calories in kcal.
 */
public class TotalData {
    private final int step;
    private final int distance;
    private final float calories;

    public TotalData(int step, int distance, float calories) {
        this.step = step;
        this.distance = distance;
        this.calories = calories;
    }

    @Override
    public String toString() {
        return "TotalData{step=" + step + ", distance=" + distance + ", calories=" + calories + "}";
    }
}
