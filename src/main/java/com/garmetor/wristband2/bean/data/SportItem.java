/*
 * An immutable sample inside a SportData record, which SyncDataParser builds from a 9-byte entry
 * with the distance already divided by 1000 and the calories by 10.
 */
package com.garmetor.wristband2.bean.data;

/**
 * A sample of a sport record: seconds since the start, and the counts at that point.
 */
public class SportItem {
    private int duration;
    private int steps;
    private float distance;
    private float calories;
    /**
     * Read from one unsigned byte, so it ranges from 0 to 255.
     */
    private int heartRate;

    public SportItem(int duration, int steps, float distance, float calories, int heartRate) {
        this.duration = duration;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.heartRate = heartRate;
    }

    public int getDuration() {
        return duration;
    }

    public int getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
