/*
 * Holds one sport record as SyncDataParser.parserSportData fills it, with the summary fields set
 * through the setters and the samples added to the list from getItems. setTimeStamp, which the
 * parser calls, is inherited.
 */
package com.garmetor.wristband2.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A sport record: its type, length in seconds, distance in km, calories in kcal, steps and
 * samples.
 */
public class SportData extends AbstractData {
    private int sportType;
    /**
     * Seconds, as the parser reads them from a 32-bit field.
     */
    private int duration;
    private float distance;
    private float calories;
    private int steps;
    /**
     * Final and created empty, so a record with no samples returns an empty list and never null;
     * callers add samples straight to the returned list, as the parser does.
     */
    private final List<SportItem> items = new ArrayList<>();

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public List<SportItem> getItems() {
        return items;
    }
}
