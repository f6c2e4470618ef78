/*
 * A mutable step record that SyncDataParser.parserStepData fills; distance and calories stay 0
 * when the device uses the short 6-byte layout.
 */
package com.garmetor.wristband2.bean.data;

/**
 * Steps of one interval; distance in metres and calories in kcal when the device counts them.
 */
public class StepData extends AbstractData {
    private int step;
    private float distance;
    private float calories;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    @Override
    public String toString() {
        // timeStamp is the inherited field, in milliseconds as readTime produces it.
        return "StepData{time=" + timeStamp + ", step=" + step + ", distance=" + distance + ", calories=" + calories + "}";
    }
}
