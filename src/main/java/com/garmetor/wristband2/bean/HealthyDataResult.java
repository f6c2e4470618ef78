/*
 * Mutable holder for one real-time reading, filled field by field through setters and read back
 * through getters. Nothing checks the values. A field that is never set keeps Java's default of 0,
 * which is why an unrequested temperature reads as 0.
 */
package com.garmetor.wristband2.bean;

/**
 * One real-time reading: vitals, and the temperatures when they were asked for (else 0).
 */
public class HealthyDataResult {

    /**
     * Whole number as given to the setter; no range is enforced.
     */
    private int heartRate;
    private int oxygen;
    /**
     * Kept apart from systolicPressure, so each blood-pressure value is set separately.
     */
    private int diastolicPressure;
    private int systolicPressure;
    private int respiratoryRate;
    /**
     * Unlike the integer vitals, the two temperatures are floats, so they can carry fractions.
     */
    private float temperatureWrist;
    private float temperatureBody;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public int getRespiratoryRate() {
        return respiratoryRate;
    }

    public void setRespiratoryRate(int respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }

    public float getTemperatureWrist() {
        return temperatureWrist;
    }

    public void setTemperatureWrist(float temperatureWrist) {
        this.temperatureWrist = temperatureWrist;
    }

    public float getTemperatureBody() {
        return temperatureBody;
    }

    public void setTemperatureBody(float temperatureBody) {
        this.temperatureBody = temperatureBody;
    }
}
